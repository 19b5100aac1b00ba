/*
 * Serializable article record; jtitle and jhtml default to empty strings rather than null.
 */
package com.solmelix.model;

import java.io.Serializable;

public class Article implements Serializable {


    public String jtitle = "";
    public String jtype;
    public String jwriter;
    public String jcontent;
    public String jimageurl;
    public String jhtml = "";
}

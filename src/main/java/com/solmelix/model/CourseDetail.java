/*
 * Serializable course detail: HTML strings and a title that default to empty, an introduction, and
 * several Article lists for content sections and recommendations.
 */
package com.solmelix.model;

import java.io.Serializable;
import java.util.List;

public class CourseDetail implements Serializable {

    public String downhtml = "";
    public String indroduction;
    public String uphtml = "";
    public String jcontent;
    public String jstarthtml = "";
    public String jtitle = "";
    public List<Article> jcontent1;
    public List<Article> jcontent3;
    public List<Article> jcontent2;
    public List<Article> j_srecomed;
    public List<Article> j_frecomed;
    public String stutas;
}

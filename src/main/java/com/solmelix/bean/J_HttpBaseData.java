/*
 * Serializable page payload holding intro text, a status, HTML fragments and several lists of
 * Jc_HttpCData content items.
 */
package com.solmelix.bean;

import java.io.Serializable;
import java.util.List;

public class J_HttpBaseData implements Serializable {
    public String jcontent;//功能介绍：
    public String stutas;
    public List<Jc_HttpCData> j_frecomed;
    public List<Jc_HttpCData> j_srecomed;

    /**
     * The HTML and title strings default to empty, while the lists stay null until assigned.
     */
    public String jstarthtml = "";
    public String jtitle = "";
    public String uphtml = "";
    public String downhtml = "";
    public String indroduction;

    public List<Jc_HttpCData> jcontent1;
    public List<Jc_HttpCData> jcontent2;

    public List<Jc_HttpCData> jcontent3;
}

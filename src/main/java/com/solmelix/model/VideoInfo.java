/*
 * Serializable video detail whose string fields default to empty. Tvlist starts as an empty list,
 * so it can be added to without a null check.
 */
package com.solmelix.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<ArticleItem> Tvlist = new ArrayList<>();//电视列表
    public String type = "";
    public String actor = "";
    public String direct = "";
    public String Area = "";
    public String info = "";


}

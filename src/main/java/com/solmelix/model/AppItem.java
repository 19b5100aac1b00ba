/*
 * Serializable app or navigation entry with display text, images, a download link and a package
 * name. typeClass and navtype classify it, and navtype starts as Text_Type.
 */
package com.solmelix.model;

import java.io.Serializable;

public class AppItem implements Serializable {

    private static final long serialVersionUID = 1L;
    public String name;
    public String text;
    public int id;
    public String img;
    public String content;
    public String downurl;
    public int child_id;
    public String pakeage_name;
    public String logo;
    public String time;
    public int type;
    public String image;
    public ItemKind typeClass;
    public NavType navtype = NavType.Text_Type;

    public enum ItemKind {
        Ad, Tex, Url, Def
    }

    public enum NavType {
        Text_Type, Url_Type, Phone_Type, AD_Type
    }
}

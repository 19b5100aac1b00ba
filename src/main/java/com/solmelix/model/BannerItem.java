/*
 * Serializable banner record with image path, title, link url, activity and numeric type and mark.
 */
package com.solmelix.model;

import java.io.Serializable;

public class BannerItem implements Serializable {

    public String activity;
    public int id;
    public String imagepath;
    public int mark;
    public String time;
    public String title;
    public String url;
    public int type;
}

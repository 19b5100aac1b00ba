/*
 * Serializable article item with title, link, content, image path and time strings, all empty by
 * default, plus an ad flag that drives its view type.
 */
package com.solmelix.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ZuoWenBean implements Serializable , MultiItemEntity {
    public String title = "";
    public String purl = "";
    public String content = "";
    public String imagepath = "";
    public String time = "";
    //用于标记是否为广告
    public boolean isAdview;


    @Override
    public int getItemType() {
        // Reports view type 1 for ads and 0 for normal items.
        return isAdview ? 1 : 0;
    }
}

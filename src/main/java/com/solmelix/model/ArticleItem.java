/*
 * Serializable article list row whose text fields start empty. getItemType reports 1 when isAdview
 * is set and 0 otherwise.
 */
package com.solmelix.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ArticleItem implements Serializable, MultiItemEntity {


    public String title = "";
    public String purl = "";

    public String content = "";
    public String imagepath = "";
    public String time = "";
    public boolean isAdview;//是否是广告


    @Override
    public int getItemType() {
        return isAdview ? 1 : 0;
    }
}

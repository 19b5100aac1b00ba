/*
 * Serializable list entry whose getItemType returns usertype directly, so usertype alone decides
 * the layout. It can carry a ContentItem, rows of ContentValues, an image path and styled Spanned
 * text.
 */
package com.solmelix.model;

import android.content.ContentValues;
import android.text.Spanned;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class MessageItem implements Serializable, MultiItemEntity {
    public int type;
    public ContentItem jCbean;
    public List<ContentValues> mlist;
    public int usertype;

    @Override
    public int getItemType() {
        return usertype;

    }

    public String imagepath;
    public Spanned spanned;


}

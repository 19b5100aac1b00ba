/*
 * CacheView subclass that adds one more ImageView slot for cached row views.
 */
package com.solmelix.bean;

import android.widget.ImageView;

/**
 * 缓存数据
 */
public class ViewChildBean extends CacheView {
    public ImageView simpleDraweeView;
}

/*
 * Header provider that shows an AppItem's image in one stretched ImageView. createView must run
 * before apply, because apply loads data.img into whichever view was created last, whatever pos
 * is.
 */
package com.solmelix.baseadapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.solmelix.model.AppItem;
import com.solmelix.view.header.HeaderProvider;

import net.tsz.afinal.FinalBitmap;

/**
 * 空头部工厂
 */
public class BlankHeaderFactory implements HeaderProvider<AppItem> {
    private ImageView imageView;
    @Override
    public View createView(Activity context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void apply(Activity current, int pos, AppItem data) {
        FinalBitmap.create(current).display(imageView, data.img);
    }
}

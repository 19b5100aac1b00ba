/*
 * Supplies one banner page as a full-stretch ImageView that shows a network image addressed by a
 * String. createView must run before UpdateUI, because UpdateUI writes into the ImageView that
 * createView stores in the field.
 */
package com.solmelix.adpter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.solmelix.imageku.R;
import com.solmelix.view.header.Holder;

import net.tsz.afinal.FinalBitmap;

public class NetworkImageHolderView implements Holder<String> {
    private ImageView imageView;
    @Override
    public View createView(Activity context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Activity context, int position, String data) {
        imageView.setImageResource(R.mipmap.ic_luncher);
        FinalBitmap.create(context).display(imageView, data);
    }
}

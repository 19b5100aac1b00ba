/*
 * Banner page holder that shows one remote image per page. createView builds a single
 * stretch-to-fit ImageView and keeps it, and apply loads the entry's "img" URL into that stored
 * view through FinalBitmap. apply therefore depends on createView having run first for the same
 * holder.
 */
package com.solmelix.view;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.solmelix.view.header.HeaderProvider;

import java.util.HashMap;

import net.tsz.afinal.FinalBitmap;

public class ImageHolderView implements HeaderProvider<HashMap<String, String>> {
    private ImageView imageView;
    private Activity activity;
    @Override
    public View createView(Activity context) {
        imageView= new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        activity= context;
        return imageView;
    }

    @Override
    public void apply(Activity context, int position, HashMap<String,String> bean) {
        Log.i("aa",bean.get("img"));
        FinalBitmap fb = FinalBitmap.create(context);
        fb.display(imageView, bean.get("img"));

    }
}

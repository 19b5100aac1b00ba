/*
 * Supplies the page view for one ad-carousel item: createView builds an ImageView that stretches
 * its picture to fill its bounds, and UpdateUI loads the URL stored under the "img" key into that
 * same view through FinalBitmap, so createView must run first.
 */
package com.solmelix.view;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.solmelix.view.header.Holder;

import java.util.HashMap;

import net.tsz.afinal.FinalBitmap;

/**
 * 类描述：广告轮播控件children listview item<br>
 */
public class NpcAdviewItem implements Holder<HashMap<String, String>> {
	private Activity activity;
	private ImageView imageView;

	@Override
	public View createView(Activity con) {
		imageView = new ImageView(con);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		activity = con;
		return imageView;
	}

	@Override
	public void UpdateUI(Activity context, final int position,
			HashMap<String, String> HashMap) {
		Log.i("aa", HashMap.get("img"));
		FinalBitmap.create(context).display(imageView, HashMap.get("img"));
	}

}

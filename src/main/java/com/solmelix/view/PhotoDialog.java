/*
 * Dialog styled with MyDialog that shows a single image in a PhotoView. onCreate inflates the
 * layout, finds the view and enables it, and showImage loads a path into it through FinalBitmap.
 * Dialog.onCreate runs on the first show(), so photoView is only set after that, and showImage
 * should be called once the dialog is shown.
 */
package com.solmelix.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.dalrevan.www.jyxcodelibrary.R;
import com.solmelix.view.photoview.PhotoView;

import net.tsz.afinal.FinalBitmap;

public class PhotoDialog extends Dialog{
	private PhotoView photoView;
	private Context context;
	public PhotoDialog(Context context) {
		super(context, R.style.MyDialog);//使用dialog theme style
		this.context = context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_photeview_ui);
		photoView = (PhotoView) findViewById(R.id.image);
        photoView.enable();
	}
	public void showImage(String path){
		try{
			FinalBitmap fb = FinalBitmap.create(context);
			// Any exception thrown by the load call is caught and printed, and the dialog stays
			// open.
			fb.display(photoView, path);
		}catch (Exception e){
			e.printStackTrace();
		}

	}
}

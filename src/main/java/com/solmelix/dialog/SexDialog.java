/*
 * Dialog with two tappable layouts whose ImageViews swap between checked and unchecked icons.
 * Tapping a layout marks it, writes its literal (女 or 男) into the externally supplied TextView and
 * closes the dialog. but_1 just closes it. setstr preselects one option and needs onCreate to have
 * run first, because the ImageViews are looked up there.
 */
package com.solmelix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelix.imageku.R;

public class SexDialog extends Dialog implements View.OnClickListener{
	private Context context;
	private ImageView BoyB,GrilB;
	private TextView textview;
	public SexDialog(Context context) {
		super(context);
	}
	public SexDialog(Context context,int theme) {
		super(context, theme);
		// Only this constructor stores context.
		this.context=context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sex_ui);
		BoyB=(ImageView)findViewById(R.id.boyview);
		GrilB=(ImageView)findViewById(R.id.grilview);
		findViewById(R.id.but_1).setOnClickListener(this);
		findViewById(R.id.grillayout).setOnClickListener(this);
		findViewById(R.id.boylayout).setOnClickListener(this);
	}
	/**
	 * Any string other than 女, including an empty one, selects the BoyB image. A null argument
	 * throws from equals.
	 */
	public void setstr(String str){
		if(str.equals("女")){
			isCheckview(GrilB,true);
			isCheckview(BoyB,false);
		}else{
			isCheckview(BoyB,true);
			isCheckview(GrilB,false);
		}
	}
	/**
	 * Only swaps the drawable. Each caller checks one image and unchecks the other, so exactly one
	 * stays checked.
	 */
	public void isCheckview(ImageView imageview,boolean ischeck){
		if(ischeck)
			imageview.setImageResource(R.mipmap.icon_sex_check);
		else
			imageview.setImageResource(R.mipmap.icon_sex_uncheck);
	}
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		// Closes without changing the selection or the TextView.
		case R.id.but_1:
			dismiss();
			break;
			// settextView must have been called before this tap, or textview is null here.
			case R.id.grillayout:
			isCheckview(GrilB,true);
			isCheckview(BoyB,false);
			textview.setText("女");
			dismiss();
			break;
			case R.id.boylayout:
			isCheckview(BoyB,true);
			isCheckview(GrilB,false);
			textview.setText("男");
			dismiss();
			break;
		}
		
	}
		
		public void settextView(TextView texts){
			this.textview=texts;
		}
}

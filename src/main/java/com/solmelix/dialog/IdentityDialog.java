/*
 * A dialog in which the user picks one of three identities, shown as three check images. When the
 * confirm button is tapped it passes the chosen label to an OnBackListener and closes. setstr both
 * stores the label and updates the images so only the matching one is checked. It uses views found
 * in onCreate, so it must run after the dialog has been created.
 */
package com.solmelix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelix.imageku.R;
import com.solmelix.irp.OnBackListener;

public class IdentityDialog extends Dialog implements View.OnClickListener {
	private ImageView type1View, type2View, type3View;
	/**
	 * Confirming without tapping any option returns this default, which is the first option's
	 * label.
	 */
	private String typeStr = "学生";
	OnBackListener mOnBackListener;
	/**
	 * Set only by the two-argument constructor.
	 */
	private Context context;
	private TextView textview;

	public IdentityDialog(Context context) {
		super(context);
	}

	public IdentityDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_identity_ui);
		type1View = (ImageView) findViewById(R.id.typeview_1);
		type2View = (ImageView) findViewById(R.id.typeview_2);
		type3View = (ImageView) findViewById(R.id.typeview_3);
		findViewById(R.id.but_1).setOnClickListener(this);
		findViewById(R.id.typeview_1).setOnClickListener(this);
		findViewById(R.id.typeview_2).setOnClickListener(this);
		findViewById(R.id.typeview_3).setOnClickListener(this);
	}

	public void setstr(String str) {
		typeStr = str;
		// Both "教师" and "老师" select the third image, and a tap on it stores "老师". Any other string
		// is still stored but leaves the images unchanged.
		if (str.equals("学生")) {
			isCheckview(type1View, true);
			isCheckview(type2View, false);
			isCheckview(type3View, false);
		} else if (str.equals("家长")) {
			isCheckview(type1View, false);
			isCheckview(type2View, true);
			isCheckview(type3View, false);
		} else if (str.equals("教师") || str.equals("老师")) {
			isCheckview(type1View, false);
			isCheckview(type2View, false);
			isCheckview(type3View, true);
		}

	}

	public void isCheckview(ImageView type, boolean bol) {
		if (bol) {
			type.setImageResource(R.mipmap.icon_sex_check);
		} else {
			type.setImageResource(R.mipmap.icon_sex_uncheck);

		}
	}

	public void setOnBackLinsenter(OnBackListener OnBackListener) {
		this.mOnBackListener = OnBackListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.typeview_1:
			setstr("学生");
			break;
		case R.id.typeview_2:
			setstr("家长");
			break;
		case R.id.typeview_3:
			setstr("老师");
			break;

		case R.id.but_1:
			// The listener is optional, and the dialog closes either way.
			if (mOnBackListener != null) {
				mOnBackListener.onBackListener(typeStr);
			}
			dismiss();

			break;

		default:
			break;
		}

	}
}

/*
 * Dialog that shows a logout layout and closes itself when its cancel button is pressed.
 */
package com.solmelix.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tdpanda.npclib.www.R;

//弹窗
public class CancelDialog extends Dialog {

	private Button cancelButton;
	private Context context;

	public CancelDialog(Context context,  int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain cancel_dialog_button, otherwise the listener call below throws a
		// NullPointerException.
		this.setContentView(R.layout.logout_dialog_layout);
		cancelButton = (Button) this
				.findViewById(R.id.cancel_dialog_button);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// cancel() notifies any cancel listener and then dismisses.
				CancelDialog.this.cancel();
			}
		});
		TextView mycontent = (TextView) findViewById(R.id.mycontent);

	}
}

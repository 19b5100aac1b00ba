/*
 * Shows a dialog with one input field and copies the entered text into a caller-supplied TextView
 * when OK is pressed, while Cancel just closes it. The caller sets the target with setTargetView
 * and may prefill the field with setInput.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solmelix.R;

public class InputDialog extends Dialog implements android.view.View.OnClickListener {

    private EditText inputField;
    private Context context;
    private TextView target;

    public InputDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_number_input);
        inputField = (EditText) findViewById(R.id.inputField);
        findViewById(R.id.cancelButton).setOnClickListener(this);
        findViewById(R.id.okButton).setOnClickListener(this);
    }

    /**
     * Prefill works only after onCreate has bound the field; before that the value is dropped.
     */
    public void setInput(String str) {
        if (inputField != null)
            inputField.setText(str);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cancelButton:
            cancel();
            break;
        case R.id.okButton:
            // Without a target the entered text is discarded, and the dialog closes either way.
            if (target != null)
                target.setText(inputField.getText().toString());
            cancel();
            break;
        default:
            break;
        }
    }



    public void setTargetView(TextView textview) {
        this.target = textview;
    }
}

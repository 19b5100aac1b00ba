/*
 * Lets the user pick male or female from two radio buttons, writes the chosen label into a
 * caller-supplied TextView, then closes itself. A caller sets the target view, shows the dialog,
 * and may preselect the current value with selectGender. The presetting flag makes the check
 * listeners ignore changes made by that preselection, so it neither overwrites the target nor
 * closes the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solmelix.R;

public class GenderDialog extends Dialog implements android.view.View.OnClickListener {

    private Context context;
    private TextView target;
    private RadioButton maleButton, femaleButton;
    private boolean presetting;

    public GenderDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sex);
        maleButton = (RadioButton) findViewById(R.id.maleButton);
        femaleButton = (RadioButton) findViewById(R.id.femaleButton);
        findViewById(R.id.cancelButton).setOnClickListener(this);
        maleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (presetting)
                    return;
                // Only a newly checked button writes its label. Any change that is not a preset
                // closes the dialog, including an uncheck. The target is not null-checked, so it
                // must be set before the user taps.
                if (arg1)
                    target.setText("男");
                cancel();
            }
        });
        femaleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (presetting)
                    return;
                if (arg1)
                    target.setText("女");
                cancel();
            }
        });
    }

    /**
     * Relies on the buttons bound in onCreate, so it must run after the dialog has been created. A
     * value other than the two labels leaves both buttons as they are.
     */
    public void selectGender(String gender) {
        presetting = true;
        if (gender.equals("女")) {
            femaleButton.setChecked(true);
        } else if (gender.equals("男")) {
            maleButton.setChecked(true);
        }
        presetting = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cancelButton:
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

package lib.app.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.solmelix.R;

/** Asks before an essay is deleted; the listener given to setonclick runs on "删除". */
public class DeleteDialog extends Dialog {

    public DeleteDialog(Activity activity, int theme) {
        super(activity, theme);
        setContentView(R.layout.dialog_delete);
        findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    public void setonclick(View.OnClickListener listener) {
        findViewById(R.id.okButton).setOnClickListener(listener);
    }
}

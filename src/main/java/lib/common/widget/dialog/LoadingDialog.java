/*
 * Shows an indeterminate spinner with the given message, which the user can cancel.
 */
package lib.common.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/** A spinning "loading" dialog with a message. */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setIndeterminate(true);
        setCancelable(true);
    }
}

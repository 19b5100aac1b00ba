/*
 * Shows and hides the shared loading dialog by passing each call straight to LoadingDialogHelper.
 */
package app.core.dialog;

import android.app.Activity;

import com.solmelix.util.LoadingDialogHelper;

/** Another name for LoadingDialogHelper. */
public class LoadingDialogUtil {

    public static void show(Activity activity) {
        LoadingDialogHelper.showLoading(activity);
    }

    public static void dismiss() {
        LoadingDialogHelper.dismissLoading();
    }
}

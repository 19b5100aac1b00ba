/*
 * Checks whether the device has an active, connected network through ConnectivityManager. A single
 * stateless instance is shared, and the three alias methods all return isNetworkAvailable's
 * answer.
 */
package com.solmelix.uitl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Tells whether the device has a connected network. */
public class NetworkUtil {

    /**
     * Created eagerly and holds no fields, so sharing it across threads needs no locking.
     */
    private static final NetworkUtil instance = new NetworkUtil();

    public static NetworkUtil getInstance() {
        return instance;
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public boolean checkNetwork(Context context) {
        return isNetworkAvailable(context);
    }
}

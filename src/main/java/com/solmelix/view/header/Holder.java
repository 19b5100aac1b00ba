package com.solmelix.view.header;

import android.app.Activity;

/**
 * {@link HeaderProvider} whose pages are filled by UpdateUI.
 */
public interface Holder<T> extends HeaderProvider<T> {

    void UpdateUI(Activity activity, int position, T data);

    @Override
    default void apply(Activity activity, int position, T data) {
        UpdateUI(activity, position, data);
    }
}

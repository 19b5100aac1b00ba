package com.solmelix.view.header;

import android.app.Activity;
import android.view.View;

public interface HeaderProvider<T>{
    /**
     * @param mActivity    activity that current in
     * @param showPosition postion of the item
     * @param showedData   data of the item
     */
    void apply(Activity mActivity, int showPosition, T showedData);

    View createView(Activity activity);
}

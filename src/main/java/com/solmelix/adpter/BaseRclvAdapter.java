package com.solmelix.adpter;

import android.content.Context;

/**
 * {@link com.solmelix.baseadapter.BaseRclvAdapter} for the adapters of this package.
 */
public abstract class BaseRclvAdapter<T> extends com.solmelix.baseadapter.BaseRclvAdapter<T> {

    public BaseRclvAdapter(Context context) {
        super(context);
    }
}

package com.solmelix.baseadapter;

import android.app.Activity;

import java.util.List;

/**
 * {@link ActivityDataAdapter} under the lower-case names its list screens call.
 */
public abstract class JAdapter extends ActivityDataAdapter {

    public void setactivity(Activity activity) {
        setActivity(activity);
    }

    public void setdata(List<?> data) {
        setData(data);
    }

    public List getdata() {
        return getData();
    }

    /**
     * Takes the screen's FinalBitmap. The rows load their pictures themselves, so it is not kept.
     */
    public void setbitmapmothed(Object bitmapUtils) {
    }
}

// Stand-in for the iFlytek speech SDK (speech engine, not rebuilt): plain; there is no engine to start.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private SpeechUtility() {
    }

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}

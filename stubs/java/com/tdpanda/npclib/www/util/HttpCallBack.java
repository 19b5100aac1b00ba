// Stand-in for the npclib library (com.tdpanda.npclib, not served): the answer to an HttpMannanger request,
// given on the main thread: the response body, the error text, or the "no network" text.
package com.tdpanda.npclib.www.util;

public interface HttpCallBack {
    void onBackListenerSuceesse(Object success);

    void onBackListenerFailer(Object failer);

    void onBackListenerSafeNetError(Object safeNetError);
}

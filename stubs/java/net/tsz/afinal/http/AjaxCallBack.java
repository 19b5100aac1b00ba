// Stand-in for afinal (net.tsz.afinal, not served): the answer to a FinalHttp request, on the main thread:
// onLoading while the body arrives, then onSuccess with the body (a String) or onFailure.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status of an error answer, 0 when no answer came. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}

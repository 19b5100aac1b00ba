// Stand-in for the BeeCloud payment SDK (billing service, not rebuilt): told the payment's result, on a
// background thread.
package cn.beecloud.async;

public interface BCCallback {
    void done(BCResult result);
}

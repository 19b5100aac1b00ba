// Stand-in for the Tencent QQ SDK (sign-in service, not rebuilt): the answer to a login, profile or share call.
// Some callers implement the readable names, others the obfuscated ones (c = onComplete, a = onError,
// b = onWarning); the stand-in calls the readable ones, which hand on to the obfuscated ones unless overridden.
package com.tencent.tauth;

public interface IUiListener {
    void onCancel();

    default void onComplete(Object response) {
        c(response);
    }

    default void onError(UiError error) {
        a(error);
    }

    default void onWarning(int code) {
        b(code);
    }

    default void c(Object response) {
    }

    default void a(UiError error) {
    }

    default void b(int code) {
    }
}

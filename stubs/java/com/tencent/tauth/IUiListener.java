// Stand-in for the Tencent QQ SDK (sign-in service, not rebuilt): the answer to a login, profile or share call.
package com.tencent.tauth;

public interface IUiListener {
    void onCancel();

    void onComplete(Object response);

    void onError(UiError error);

    void onWarning(int code);
}

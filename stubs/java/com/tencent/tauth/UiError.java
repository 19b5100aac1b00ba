// Stand-in for the Tencent QQ SDK (sign-in service, not rebuilt): an error answer; the callers read its
// message (errorMessage) and its detail (errorDetail).
package com.tencent.tauth;

public class UiError {
    public final String errorMessage;
    public final String errorDetail;

    public UiError(String message, String detail) {
        errorMessage = message;
        errorDetail = detail;
    }
}

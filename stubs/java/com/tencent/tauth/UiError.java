// Stand-in for the Tencent QQ SDK (sign-in service, not rebuilt): an error answer; the callers read the
// obfuscated fields b (the message) and c (the detail).
package com.tencent.tauth;

public class UiError {
    public final String b;
    public final String c;

    public UiError(String message, String detail) {
        b = message;
        c = detail;
    }
}

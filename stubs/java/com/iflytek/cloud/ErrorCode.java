// Stand-in for the iFlytek speech SDK (speech engine, not rebuilt): its result codes.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
}

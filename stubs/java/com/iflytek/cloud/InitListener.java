// Stand-in for the iFlytek speech SDK (speech engine, not rebuilt): told how the engine's start went.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}

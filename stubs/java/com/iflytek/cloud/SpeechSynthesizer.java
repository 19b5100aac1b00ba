// Stand-in for the iFlytek speech SDK (speech engine, not rebuilt): plain; with no engine there is nothing to
// set up, so every parameter is refused (false) and nothing is spoken.
package com.iflytek.cloud;

public class SpeechSynthesizer {
    public boolean setParameter(String key, String value) {
        return false;
    }
}

/*
 * Each getinstance call makes a new TTSset and stores it in handlefile.
 */
package com.solmelix.util;

/**
 * 语音合成的设置层
 */

public class TTSset {

    public static TTSset handlefile=null;

    public static TTSset getinstance() {
        return handlefile=new TTSset();
    }

}

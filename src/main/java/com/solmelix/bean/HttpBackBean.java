package com.solmelix.bean;

import java.io.Serializable;

/**
 * 用于http回调
 *
 */
public class HttpBackBean implements Serializable {
    //状态码
    public int code;
    //返回的结果
    public boolean isSuccess;
}

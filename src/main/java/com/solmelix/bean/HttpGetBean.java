package com.solmelix.bean;

import java.io.Serializable;

/**
 * 主要用于post或者get回调数据的类
 *
 */
public class HttpGetBean implements Serializable {

    /**
     * 主体数据
     */
    public J_Bean return_bean;

    //用于外部标记状态码
    public int code = 0;

}

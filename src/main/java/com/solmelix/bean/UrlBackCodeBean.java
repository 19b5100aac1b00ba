/*
 * Serializable reply carrying a required code, a message, and optional user and order objects.
 */
package com.solmelix.bean;

import java.io.Serializable;

/**
 * 网页
 *
 */
public class UrlBackCodeBean implements Serializable {
    /**
     * 必须存在的字段
     */
    public int code;
    public String msg;

    //用户实体
    public UserBean user;

    //订单
    public OrderBean order;
}

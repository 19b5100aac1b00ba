package com.solmelix.bean;

import java.io.Serializable;

/**
 * 订单
 *
 */
public class OrderBean implements Serializable {
    //订单
    public String orderId;
    //充值金额
    public String monye;
}

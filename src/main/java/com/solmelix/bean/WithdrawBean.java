package com.solmelix.bean;

import java.io.Serializable;

/**
 * 提现订单记录
 *
 */
public class WithdrawBean implements Serializable {
    //主键唯一
    public String id;

    //用户id
    public String openId;

    //提现方式
    public String withdrawtype;

    //账户--手机号等等
    public String phone;

    //姓名
    public String name;

    //如果是支付宝
    public String aliname;

    //卡号
    public String card;

    //时间日期
    public String _time;
}

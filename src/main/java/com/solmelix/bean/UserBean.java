package com.solmelix.bean;

import java.io.Serializable;

/**
 * 用户对象
 *
 */
public class UserBean implements Serializable {
    /**
     * fans, follow and zwnum are ints defaulting to 0; other fields are null when unset.
     */
    public String openId;
    //昵称
    public String nickname;
    //剩余红人币
    public String monye;
    //性别 0男 1女
    public String sex;
    //手机号
    public String phone;
    //粉丝数
    public int fans;
    //关注数
    public int follow;

    //头像
    public String image;
    //用户等级
    public String value;
    //用户标识
    public String indentity;


    public String king;


    //原创数
    public int zwnum;
}

package com.solmelix.bean;

import java.io.Serializable;

/**
 * 返回的http字段动态
 *
 */
public class DymicBaseBean implements Serializable {
    //标题
    public String title;
    //视频封面
    public String path;
    //数据类型; 0：1：视频 2：文章 3:网页
    public String type;

    //广告
    public boolean isAdView;

    //视频地址
    public String videoid;
    //支持点
    public String good;
    //反对点
    public String bad;
    //时间
    public String _time;

    /**
     * Without serialVersionUID, any field change breaks older serialized copies.
     */
    public UserBean user;

    //关注（1关注 0未关注）
    public boolean isFollow;

    //用于网站主动返回错误码
    public String errmsg;


    public String share;


    /**
     * These int counts default to 0 when unset; the String fields default to null.
     */
    public int msgNum;


    public int fanNum;
}

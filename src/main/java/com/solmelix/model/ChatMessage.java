/*
 * Serializable question or message entry carrying text, options, answers, user details and flags.
 * getItemType returns 1 for rows with isAdview set and 0 for all others, so a multi-type list
 * adapter can pick a separate layout for ads.
 */
package com.solmelix.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ChatMessage implements Serializable, MultiItemEntity {

    private static final long serialVersionUID = 1L;
    public String time;

    public String code;
    public String child_id;
    public String id = "";
    public String answer;

    public String ipstr;
    public String ip;

    public String title;

    public String options;
    public String content;
    public String jdata;

    public String image;
    public String type;
    public String name;
    public String userid;
    public String typeUser;
    public String cid;
    public String userCount;
    public String baidu;
    public int isBuy;
    public int msgNum;
    public UserProfile user;
    public String mark;
    public boolean isFollow;
    public String Jclass_title;
    public String _avd;
    public boolean isAdview;//是否是广告
    /**
     * A string that defaults to "0", not a boolean.
     */
    public String istest = "0";//是否是测试
    public String difficult_tag;
    public String prise;

    @Override
    public int getItemType() {
        return isAdview ? 1 : 0;
    }
}

/*
 * Serializable follow entry with an id, a time string, the followed UserBean and an isFollow flag.
 */
package com.solmelix.bean;

import java.io.Serializable;

/**
 * 关注的人对象
 *
 */
public class UserFollowBean implements Serializable {

    public String id;

    public String _time;

    /**
     * 用户属性
     */

    public UserBean user;


    //用于圈子内部使用（关注标识）
    public boolean isFollow;
}

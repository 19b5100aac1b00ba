/*
 * Serializable user profile with fans and follow counts, nickname, openId, image, sex and other
 * string and count fields.
 */
package com.solmelix.model;

import java.io.Serializable;

/**
 * @ModelName 用户信息
 **/
public class UserProfile implements Serializable {

    public int fans;
    public int follow;

    public String nickname;
    public String openId;
    public String king;
    public String monye;
    public String value;
    public int zwnum;
    public String image;
    public String sex;

}

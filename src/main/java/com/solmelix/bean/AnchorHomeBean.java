package com.solmelix.bean;

import java.io.Serializable;

/**
 * 主播对象
 *
 */
public class AnchorHomeBean implements Serializable {
    /**
     * 头部标题
     */
    public String titleName;


    /**
     * 主播OPenID
     */
    public String openId;


    /**
     * 是否是自己的东西
     */
    public boolean isSelf;


    /**
     * 是否是商家（1商家 0不是商家）
     */
    public int type;
}

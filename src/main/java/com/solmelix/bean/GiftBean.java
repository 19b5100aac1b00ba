/*
 * Serializable gift record with an id, two image paths, a value and a name, all held as strings.
 */
package com.solmelix.bean;

import java.io.Serializable;

/**
 * 礼物
 *
 */
public class GiftBean implements Serializable {
    //礼物id
    public String id;
    public String imgpath;
    public String path;
    //价值
    public String value;
    //名字
    public String name;
}

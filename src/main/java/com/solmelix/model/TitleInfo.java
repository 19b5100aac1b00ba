/*
 * Serializable title info: titleName, openId, an isSelf flag and a type number.
 */
package com.solmelix.model;

import java.io.Serializable;

public class TitleInfo implements Serializable {
    public String titleName;
    public String openId;
    public boolean isSelf;
    public int type;
}

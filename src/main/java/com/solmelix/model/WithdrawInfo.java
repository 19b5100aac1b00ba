/*
 * Serializable withdrawal record with withdrawtype, openId, card, name, phone and aliname strings.
 */
package com.solmelix.model;

import java.io.Serializable;

public class WithdrawInfo implements Serializable {
    public String _time;
    public String id;
    public String withdrawtype;
    public String openId;
    public String card;
    public String name;
    public String phone;
    public String aliname;

}

/*
 * Serializable result holding profile strings that default to empty, a J_return flag, a single
 * ChatMessage in X_data and a list of them in J_data.
 */
package com.solmelix.model;

import java.io.Serializable;
import java.util.List;

public class ChatResult implements Serializable {


    public String userid;
    public String nickname;
    public String sex = "";
    public String jclass = "";
    public String sign = "";
    public String school = "";
    public String chat;
    public String image;
    public int data;
    public int type;
    public String time;
    public boolean J_return;
    public ChatMessage X_data;
    public List<ChatMessage> J_data;
    private static final long serialVersionUID = 1L;
}

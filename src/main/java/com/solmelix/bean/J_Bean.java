/*
 * Serializable response payload carrying user profile strings, a J_return flag, numeric data and
 * type fields, and VoiceBean content as both a list and a single item.
 */
package com.solmelix.bean;

import java.io.Serializable;
import java.util.List;

public class J_Bean implements Serializable{

	/**
	 * Fixed at 1 so serialized forms stay compatible as long as this value is left unchanged.
	 */
	private static final long serialVersionUID = 1L;
	public String time;
	public String userid;
	public String nickname;
	public String image;
	
	public String indentity;
	public String chat;
	public int data;
	
	public int type;
	
	public List<VoiceBean> J_data;
	
	
	public boolean J_return;
    
	public VoiceBean  X_data;
    //用户信息
	
    public String sex= "";
	/**
	 * These profile strings start as empty strings rather than null.
	 */
	public String jclass= "";

	public String sign= "";
    public String school= "";
	
}

/*
 * Holds fixed string values used elsewhere as identifiers: an account-removed marker, three item
 * names, two message attribute names for voice and video calls, and a tip count key.
 */
package com.baidu.push;

public class Constant {
	
	public final static String ACCOUNT_REMOVED = "account_removed"; //帐号被移除
	public final static String CHAT_ROOM = "item_chatroom";
	public final static String GROUP_USERNAME = "item_groups";
	public final static String NEW_FRIENDS_USERNAME = "item_new_friends";
	
	/**
     * 消息attribute: voice call
     */
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    /**
     * 消息attribute: video call
     */
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
	
	/**
	 * The constant's name and its value are the same text.
	 */
	public final static String TipNum = "TipNum"; 
	
}

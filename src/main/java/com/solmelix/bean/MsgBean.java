/*
 * Message list item holding an image path, styled text, a list of ContentValues rows and an
 * optional JCbean. getItemType returns usertype directly, so that field picks the item's layout in
 * a multi-item adapter.
 */
package com.solmelix.bean;

import android.content.ContentValues;
import android.text.Spanned;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 消息会话列表 bean
 *
 */
public class MsgBean implements Serializable , MultiItemEntity {
	//用于标记是否为语音
	public int type;
	//静态内容 type为1是有效
	public String imagepath;
	//动态内容 type为1是有效
	public Spanned spanned; 
	//sql语句内容集合
	public List<ContentValues> mlist;
	
	//聊天用户id
	public int usertype;
	public JCbean jCbean=null;
	
	@Override
	public int getItemType() {
		// Returns usertype unchanged; for example, usertype 2 yields view type 2.
		return usertype;
	}
}

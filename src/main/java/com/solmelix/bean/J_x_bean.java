package com.solmelix.bean;

import java.io.Serializable;

public class J_x_bean implements Serializable{
	/**
	 * A fixed serialVersionUID keeps older streams readable when fields are added; missing fields
	 * take defaults.
	 */
	private static final long serialVersionUID = 1L;
	//父类id
	public String child_id;
	//内容标题
	public String title;
	//日期
	public String time;
	//body（聊天内容,如果是添加商品，则是商品的ID）
	public String content;
	//问题回答
	public String answer;
	//问题信息（,如果是添加商品，则是商品的封面）
	public String comment;
	//指令参数（多少个字）
	public String mark;
	//拼音
	public String baidu;
	
	public String options;
	//用于保存类型（0字符串 1电话 2信息 3消息）
	
	public String difficult_tag;
	
	/**
	 * Codes here are text, so compare them with equals rather than as numbers.
	 */
	public String type;
	public String sex;
	//ip信息
	public String area;
	//用于保存视频id
	public String _avd;
	
	//标记是否是测试用户 0否 1是
	public String istest;
	
	public String image;
	
	//userid opentid
	public String userid;
	//标记是哪个版块 0：聊天 1视频
	public int id;
	//标题
	public String Jclass_title;
	//点赞数
	public String prise;
	
	
	//功能名称
	public String name;
	
	
	
	//商品归属人
	public String code;


}

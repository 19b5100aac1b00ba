package com.solmelix.bean;

import java.io.Serializable;

//导航对象
public class GuidBean implements Serializable{
	//名称
	public String title;
	//图标
	public	String imagepath;
	//id
	public int id;
	//mark
	public int mark;
	//连接地址
	public String url;
	//广告跳转activity
	public String activity;
	//更新时间
	public String time;
	//类型: 1:视频 2：对上传的一组图片:
	public	int type;
}

/*
 * Wraps a status code together with a list of GuidBean navigation entries.
 */
package com.solmelix.bean;

import java.io.Serializable;
import java.util.List;

public class GuidfastBean implements Serializable{
	public int code;
	
	// json中的数据
	public List<GuidBean> array;
}

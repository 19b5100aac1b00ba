/*
 * Serializable pair of a numeric id and an image path.
 */
package com.solmelix.bean;

import java.io.Serializable;

public class ImageBean implements Serializable{
	//id
	public int id;
	//图片链接
	public String path;
	

}

/*
 * Holds one pushed message as plain fields, each with a getter and a setter. Being Serializable,
 * it can be put in an Intent extra and passed between components. No setter checks or converts its
 * value, so a null title, message, url or imagepath stays null for whoever reads it.
 */
package com.baidu.push;

import java.io.Serializable;

/**
 * A pushed message: JsonClass fills it from the push text, NotifiManagerClass hands it to the message screen.
 */
public class MessageBean implements Serializable {
	private int id;
	private int type;
	private String title;
	private String message;
	private String url;
	private String imagepath;
	/**
	 * Kept as text exactly as it was set; nothing here parses it.
	 */
	private String time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}

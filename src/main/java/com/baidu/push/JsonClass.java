/*
 * Turns a JSON push payload into a MessageBean through one shared instance, filling every field
 * the payload lacks with a default.
 */
package com.baidu.push;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonClass {
	
	public static JsonClass jsonclass;
	/**
	 * The instance is created on the first call and reused afterwards.
	 */
	public static JsonClass getinstanc(){
		if(jsonclass==null)jsonclass=new JsonClass();
		return jsonclass;
	}
	
	/**
	 * Absent keys give 0 or "" instead of failing; on malformed JSON the exception is printed and
	 * a bean with whatever fields were already set is returned.
	 */
	public MessageBean parsestr(String str){
		MessageBean message=new MessageBean();
		try {
			JSONObject js=new JSONObject(str);
			message.setId(   js.has("id")?js.getInt("id"):0);
			message.setType(   js.has("type")?js.getInt("type"):0);
			message.setTitle(   js.has("title")?js.getString("title"):"");
			message.setMessage( js.has("message")?js.getString("message"):"");
			message.setUrl(     js.has("url")?js.getString("url"):"");
			message.setImagepath(js.has("imagepath")?js.getString("imagepath"):"");
			// The time is the local clock when the message is parsed, formatted to the minute, not
			// a value read from the payload.
			SimpleDateFormat Format=new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String date= Format.format(new Date());
			message.setTime(date);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return message;
	}
}

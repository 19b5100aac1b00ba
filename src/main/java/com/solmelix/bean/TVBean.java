/*
 * Serializable show record with type, actor, director, area and info strings, plus a list of
 * ZuoWenBean entries.
 */
package com.solmelix.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TVBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public String type="" ;
	public String actor="";
	public String direct="";
	public String Area="";
	public String info="";
	
	/**
	 * Starts as an empty list, not null, so entries can be added right away.
	 */
	public List<ZuoWenBean>  Tvlist = new ArrayList<ZuoWenBean>();
}

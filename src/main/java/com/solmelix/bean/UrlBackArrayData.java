/*
 * Response wrapper with a J_return flag and a list of VoiceBean items.
 */
package com.solmelix.bean;

import java.io.Serializable;
import java.util.List;

public class UrlBackArrayData implements Serializable{
	public boolean J_return;
	public List<VoiceBean> J_data;

}

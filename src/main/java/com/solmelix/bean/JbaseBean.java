/*
 * Response wrapper pairing a J_return flag with a list of JCbean items.
 */
package com.solmelix.bean;

import java.io.Serializable;
import java.util.List;

public class JbaseBean implements Serializable{
	public boolean J_return;
	
	public List<JCbean> J_data; 
	
	
	
	

}

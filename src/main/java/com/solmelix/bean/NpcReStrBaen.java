/*
 * Response wrapper pairing a J_return flag with a plain string J_data payload.
 */
package com.solmelix.bean;

import java.io.Serializable;

public class NpcReStrBaen implements Serializable{
	public String J_data;
	public boolean J_return;

}

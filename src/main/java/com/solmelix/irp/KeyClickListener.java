/*
 * Callback interface whose single method receives a String index value.
 */
package com.solmelix.irp;

public interface KeyClickListener {
	void keyClickedIndex(String index);
}

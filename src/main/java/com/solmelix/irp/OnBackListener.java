/*
 * Callback whose single method receives an untyped Object as its result.
 */
package com.solmelix.irp;

public interface OnBackListener {
	void onBackListener(Object object);
}

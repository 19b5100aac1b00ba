/*
 * Holds a public ImageView and Context, with no behaviour of its own.
 */
package com.solmelix.irp;

import android.content.Context;
import android.widget.ImageView;

public class CnmTtsListener{
	public ImageView button;
	public Context context;
}

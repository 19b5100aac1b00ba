/*
 * An empty public class with only the implicit default constructor.
 */
package com.solmelix.irp;

public class ShareResDialog {
}

/*
 * An empty public class; it declares no fields or methods.
 */
package com.solmelix.irp;

public class IrpHelper {
}

/*
 * Empty public class with no fields or methods.
 */
package com.solmelix.irp;

public class IrpRecord {
}

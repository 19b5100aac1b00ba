/*
 * Empty public class carrying no state and no behavior at all.
 */
package com.solmelix.irp;

public class IrpInitializer {
}

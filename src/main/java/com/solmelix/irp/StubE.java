/*
 * Declares an empty public class without any fields or methods.
 */
package com.solmelix.irp;

public class StubE {
}

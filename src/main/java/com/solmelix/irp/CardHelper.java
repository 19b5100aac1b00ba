/*
 * Declares an empty public class with no fields or methods.
 */
package com.solmelix.irp;

public class CardHelper {
}

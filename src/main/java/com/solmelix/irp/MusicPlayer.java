/*
 * Declares an empty public class holding no state or methods.
 */
package com.solmelix.irp;

public class MusicPlayer {
}

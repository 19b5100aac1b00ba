/*
 * Empty public class; only the default constructor exists, nothing else.
 */
package com.solmelix.irp;

public class SpeechPlayer {
}

// Stand-in for afinal (net.tsz.afinal, not served): the display settings handed to a Displayer (none are kept).
package net.tsz.afinal.bitmap.core;

public class BitmapDisplayConfig {
}

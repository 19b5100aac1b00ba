/* Stand-in for the SVGAPlayer library (com.opensource.svgaplayer; not served): a parsed animation (no frames here). */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
}

// Stand-in for SVGAPlayer (animation player, not rebuilt): a parsed animation (never made: nothing is parsed).
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
}

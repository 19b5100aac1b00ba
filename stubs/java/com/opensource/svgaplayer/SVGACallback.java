// Stand-in for SVGAPlayer (animation player, not rebuilt): told of the animation's progress; a = onFinished,
// c = onRepeat.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void a();

    void c();

    void onStep(int frame, double percentage);
}

// Stand-in for SVGAPlayer (animation player, not rebuilt): told of the animation's progress.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}

/* Stand-in for the SVGAPlayer library (com.opensource.svgaplayer; not served): the player's callback, under the
 * names the app overrides: a() finished, c() repeated, onStep; b() paused. */
package com.opensource.svgaplayer;

public interface SVGACallback {
    void a();

    default void b() {}

    void c();

    void onStep(int frame, double percentage);
}

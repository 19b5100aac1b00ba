/* Stand-in for the SVGAPlayer library (com.opensource.svgaplayer; not served): k(URL, ParseCompletion) stands for
 * decodeFromURL; it hands back an empty animation on the main thread, as the library does once it has parsed. */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class SVGAParser {
    public SVGAParser(Context context) {
    }

    public void k(URL url, final ParseCompletion completion) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                completion.onComplete(new SVGAVideoEntity());
            }
        });
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}

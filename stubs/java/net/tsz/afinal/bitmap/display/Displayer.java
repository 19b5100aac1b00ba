// Stand-in for afinal (net.tsz.afinal, not served): set on FinalBitmap with configDisplayer, it shows the loaded
// bitmap (or the failure) in place of FinalBitmap's own display.
package net.tsz.afinal.bitmap.display;

import android.graphics.Bitmap;
import android.view.View;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public interface Displayer {
    void loadCompletedisplay(View view, Bitmap bitmap, BitmapDisplayConfig config);

    void loadFailDisplay(View view, Bitmap bitmap);
}

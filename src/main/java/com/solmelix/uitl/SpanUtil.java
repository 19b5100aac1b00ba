package com.solmelix.uitl;

import android.text.SpannableString;

/** Text with a coloured part, through TextStyleUtil. */
public class SpanUtil {

    public static SpannableString createColorSpan(String text, int color, TextStyleUtil.Range range) {
        return TextStyleUtil.createSizeColorSpan(text, 1f, range, color, range);
    }
}

package com.solmelix.uitl;

import android.text.SpannableString;

/** Short names for TextStyleUtil: a = text with a coloured part, b = the part's range. */
public class SpanUtil {

    public static SpannableString a(String text, int color, TextStyleUtil.Range range) {
        return TextStyleUtil.createSizeColorSpan(text, 1f, range, color, range);
    }

    public static TextStyleUtil.Range b(int start, int end) {
        return TextStyleUtil.range(start, end);
    }
}

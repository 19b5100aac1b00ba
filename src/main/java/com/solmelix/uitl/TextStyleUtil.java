/*
 * Builds a SpannableString from a text and styles one character range with a relative size, and
 * optionally a second range with a foreground colour. Ranges are made with range() and read
 * directly by the span methods.
 */
package com.solmelix.uitl;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

/** Text with a part drawn larger and/or in a colour. */
public class TextStyleUtil {

    /** Characters start (inclusive) to end (exclusive) of a text. */
    public static class Range {
        final int start;
        final int end;

        Range(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * For example, range(2, 5) on "abcdef" covers "cde". Both ends must lie within the text, or
     * setSpan throws IndexOutOfBoundsException.
     */
    public static Range range(int start, int end) {
        return new Range(start, end);
    }

    public static SpannableString createSizeSpan(String text, float size, Range range) {
        SpannableString span = new SpannableString(text);
        // With SPAN_EXCLUSIVE_EXCLUSIVE, text later inserted at either edge of the range is not
        // styled. A size of 1f leaves the text at normal size.
        span.setSpan(new RelativeSizeSpan(size), range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static SpannableString createSizeColorSpan(String text, float size, Range sizeRange, int color, Range colorRange) {
        // The size span is set first, and the colour span is added over it, so the two ranges may
        // differ or overlap.
        SpannableString span = createSizeSpan(text, size, sizeRange);
        span.setSpan(new ForegroundColorSpan(color), colorRange.start, colorRange.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}

/*
 * Single-method callback through which JokinfoAnyckTask delivers the extracted page HTML.
 */
package com.solmelix.nyck;

public interface OnBackStringLinstener {
    void onBackStringLinstener(String result);
}

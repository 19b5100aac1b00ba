/*
 * Gathers small static helpers: dp-to-pixel conversion under several names, date and text checks
 * that hand off to DateUtil, TextUtils and MiscUtil, and builders that start the system's view,
 * share, dial and mail intents. Each alias calls the one main method, so changing dp2px or the
 * MiscUtil call changes all of them.
 */
package com.solmelix.uitl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.solmelix.util.DateUtil;
import com.solmelix.util.MiscUtil;

/** Small helpers the screens share: dp sizes, today's date, text checks and the usual intents. */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        // Multiplies by the screen density and adds 0.5 before the int cast truncates, which
        // rounds to the nearest pixel. For example, 10 dp at density 1.5 gives 15.5, which becomes
        // 15; 3 dp gives 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** Today as yyyy-MM-dd. */
    public static String getCurrentDate() {
        return DateUtil.getCurrentDate();
    }

    public static String getDateString() {
        return DateUtil.getCurrentDate();
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isBlank(String text) {
        // Unlike isEmpty, whitespace counts as blank: "  " gives true here and false from isEmpty.
        return text == null || text.trim().length() == 0;
    }

    public static void copyText(String text, Context context) {
        MiscUtil.copyToClipboard(text, context);
    }

    public static void copyToClipboard(String text, Context context) {
        MiscUtil.copyToClipboard(text, context);
    }

    public static void openInBrowser(Context context, String url) {
        // Throws ActivityNotFoundException when no installed app handles the URL.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void share(Context context, String text, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser makes the user pick a target app each time and shows title as its heading.
        context.startActivity(Intent.createChooser(intent, title));
    }

    /** Opens the dialer with the number filled in. */
    public static void callPhone(Context context, String number) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    public static void sendEmail(Context context, String address) {
        // ACTION_SENDTO with a mailto: URI limits the choice to mail apps.
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
    }
}

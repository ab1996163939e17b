/*
 * Helpers that colour or resize parts of a string with spans, mostly keyed to the full-width colon
 * "：". setForegroundColor and setAbsoluteSize add a span in place and return the same
 * SpannableString, so calls can be chained. The higher-level methods find the text segments and
 * apply colours through setForegroundColor.
 */
package com.dradetix.android.app.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

public class SpanUtils {

    /**
     * 设置颜色
     *
     * @param spannableString 原始字符串
     * @param start           开始位置
     * @param end             结束位置
     * @param color           文字颜色
     */
    public static SpannableString setForegroundColor(SpannableString spannableString, int start, int end, int color) {
        spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 按分隔符拆分文字，为末尾的若干段依次设置颜色
     */
    private static SpannableString getCountSpan(String msg, String sp, Integer... colors) {
        // Stays null if split yields no segments, e.g. when msg is only "：" characters, and that
        // null is returned.
        SpannableString spannableString = null;
        // split takes a regex and drops trailing empty segments, so a trailing separator is never
        // coloured.
        String[] msgs = msg.split(sp);
        try {
            int len = 0;
            for (int i = 0; i < msgs.length; i++) {
                String span = msgs[i];
                if (spannableString == null) {
                    spannableString = new SpannableString(msg);
                }
                // Every segment but the last also covers the separator after it. Example "A：BC：D"
                // with two colours: spans [0,2) "A：" uncoloured, [2,5) "BC：" colours[0], [5,6) "D"
                // colours[1].
                int fix = i < msgs.length - 1 ? sp.length() : 0;
                int start = len;
                len = len + span.length();
                int end = len + fix;
                len = len + fix;
                // Colours go to the last colors.length segments in order; with more colours than
                // segments the leading extra colours are skipped.
                if (i >= msgs.length - colors.length) {
                    spannableString = setForegroundColor(spannableString, start, end, colors[i - (msgs.length - colors.length)]);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return spannableString;
    }

    /**
     * With no colours the text is returned unstyled; otherwise segments are split on "：".
     */
    public static SpannableString createColoredText(String msg, Integer... colors) {
        if (colors == null || colors.length <= 0) {
            return new SpannableString(msg);
        }
        return getCountSpan(msg, "：", colors);
    }

    public static void setTextWithColoredSuffix(View view, String msg, int color) {
        if (!(view instanceof TextView)) {
            return;
        }
        // Only text after the last "：" is coloured; the colon itself keeps the default colour.
        // Example "数量：12" colours "12". A non-TextView is ignored, and text without a colon is set
        // plain.
        int index = msg.lastIndexOf("：");
        if (-1 == index) {
            ((TextView) view).setText(msg);
        } else {
            SpannableString spanned = new SpannableString(msg);
            ((TextView) view).setText(setForegroundColor(spanned, index + 1, spanned.length(), color));
        }
    }

    public static void setTextWithColoredSuffixAfter(View view, String msg, String flag, int color) {
        if (!(view instanceof TextView)) {
            return;
        }
        int index = msg.lastIndexOf(flag);
        if (-1 == index) {
            ((TextView) view).setText(msg);
        } else {
            SpannableString spanned = new SpannableString(msg);
            ((TextView) view).setText(setForegroundColor(spanned, index + flag.length(), spanned.length(), color));
        }
    }

    /**
     * size is passed to AbsoluteSizeSpan's single-argument constructor, which reads it as pixels;
     * exclusive bounds keep text inserted at either edge out of the span.
     */
    public static SpannableString setAbsoluteSize(SpannableString spannableString, int start, int end, int size) {
        spannableString.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}

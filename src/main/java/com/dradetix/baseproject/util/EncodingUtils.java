/*
 * Treats text as URL-encoded when it contains a percent sign followed by two hex digits anywhere.
 */
package com.dradetix.baseproject.util;

import java.util.regex.Pattern;

public class EncodingUtils {
    private static final Pattern ESCAPE = Pattern.compile("%[0-9a-fA-F]{2}");

    /**
     * 文本中含有 %XX 转义时视为 URL 编码
     */
    public static boolean isUrlEncoded(String text) {
        return text != null && ESCAPE.matcher(text).find();
    }
}

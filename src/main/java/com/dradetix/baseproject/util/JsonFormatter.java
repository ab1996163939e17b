/*
 * Pretty-prints text that parses as a JSON object or array, leaving HTML characters unescaped, and
 * returns any other input unchanged.
 */
package com.dradetix.baseproject.util;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

public class JsonFormatter {

    /**
     * JSON 对象或数组缩进排版，其他文本原样返回
     */
    public static String format(String text) {
        try {
            JsonElement element = new JsonParser().parse(text);
            // A bare number, string or JSON null parses but falls through, so the original text is
            // returned.
            if (element.isJsonObject() || element.isJsonArray()) {
                return new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(element);
            }
        } catch (JsonParseException e) {
            // 不是 JSON
        }
        return text;
    }
}

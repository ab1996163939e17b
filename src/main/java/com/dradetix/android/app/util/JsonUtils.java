package com.dradetix.android.app.util;

import com.google.gson.Gson;

public class JsonUtils {

    static Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> typeOfT) {
        if (json == null) {
            return null;
        }
        return gson.fromJson(json, typeOfT);
    }

    public static String toJson(Object src) {
        if (src == null) {
            return null;
        }
        return gson.toJson(src);
    }
}

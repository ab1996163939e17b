/*
 * Supplies Gson with a new StringTypeAdapter whenever a String is read or written, and returns
 * null for every other type so Gson uses its usual adapters.
 */
package com.dradetix.baseproject.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class GsonStringFactory implements TypeAdapterFactory {


    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        if (rawType != String.class) {
            return null;
        }

        return (TypeAdapter<T>) new StringTypeAdapter();
    }
}

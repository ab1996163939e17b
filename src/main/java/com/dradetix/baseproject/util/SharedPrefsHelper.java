/*
 * Lazily created singleton that stores primitives, strings and Gson-serialised objects and lists
 * in one private SharedPreferences file. init must run once with any Context before other calls,
 * since getPrefs reads the static application context it saves. Keeping the application context
 * avoids holding on to an Activity. Writes use apply, so they are queued and not awaited.
 */
package com.dradetix.baseproject.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SharedPrefsHelper {
    private static SharedPrefsHelper instance;
    private static Context context;

    /**
     * 同步的单例方法 <br>
     * instance == null 的判断放在 synchronized 内部，保证多线程的情况下也只会实例化一次对象。<br>
     * 
     * @return SharedPrefsHelper 单例对象
     */
    public static SharedPrefsHelper getInstance() {
        if (instance == null) {
            synchronized (SharedPrefsHelper.class) {
                if (instance == null) {
                    instance = new SharedPrefsHelper();
                }
            }
        }
        return instance;
    }

    public void init(Context context){
        SharedPrefsHelper.context = context.getApplicationContext();
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences("sp_name", Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getPrefs().getBoolean(key, false);
    }

    public void putInt(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        // A missing key reads as -1, so a stored -1 cannot be told apart from absence.
        return getPrefs().getInt(key, -1);
    }

    public void putString(String key, String number) {
        getPrefs().edit().putString(key, number).apply();
    }

    public String getString(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public String getString(String key) {
        return getPrefs().getString(key, null);
    }

    /**
     * Always reports true; the write itself is asynchronous through apply.
     */
    public <T> boolean putObject(String key, T type) {
        Gson gson = new Gson();
        String json = gson.toJson(type);
        getPrefs().edit().putString(key, json).apply();
        return true;
    }

    public <T> T getObject(String key, Class<T> cls) {
        String json = getPrefs().getString(key, null);
        Gson gson = new Gson();
        // Gson returns null for a null string, so an absent key yields null.
        return gson.fromJson(json, cls);
    }

    public <T> void putList(String key, List<T> listData) {
        SharedPreferences.Editor editor;
        // A null or empty list deletes the key, and getList then gives back an empty list.
        if (null == listData || 0 == listData.size()) {
            editor = getPrefs().edit().remove(key);
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(listData);
            editor = getPrefs().edit().putString(key, json);
        }

        editor.apply();
    }

    public <T> List<T> getList(String key, Class<T> cls) {
        List<T> listData = new ArrayList<>();
        String json = getPrefs().getString(key, null);
        if (null == json) {
            return listData;
        }

        Gson gson = new Gson();
        // A raw List type would make Gson build generic maps; the List-of-cls type makes it build
        // cls elements.
        listData = gson.fromJson(json, new ParameterizedTypeImpl(cls));
        return listData;
    }

    /**
     * Minimal ParameterizedType describing a List of type; the owner is null because List is not a
     * nested type.
     */
    static class ParameterizedTypeImpl implements ParameterizedType {

        Class type;

        public ParameterizedTypeImpl(Class type) {
            this.type = type;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{type};
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

        @Override
        public Type getRawType() {
            return List.class;
        }
    }
}

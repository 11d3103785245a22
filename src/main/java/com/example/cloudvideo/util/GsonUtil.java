/*
 * Converts JSON text to beans or lists with one shared Gson. A null return covers both empty input
 * and input that cannot be parsed.
 */
package com.example.cloudvideo.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON文本与对象之间的转换，无法解析时返回null。
 */
public class GsonUtil {

    private static Gson gson = new GsonBuilder().serializeNulls().create();

    public static <T> T jsonToBean(String json, Class<T> clazz) {
        // Blank or whitespace-only text returns null before Gson is called.
        if (json == null || TextUtils.isEmpty(json.trim())) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> List<T> jsonToList(String json, Class<T> clazz) {
        if (json == null || TextUtils.isEmpty(json.trim())) {
            return null;
        }
        try {
            JsonElement element = new JsonParser().parse(json);
            // A top-level object instead of an array gives null, while "[]" gives an empty list.
            if (!element.isJsonArray()) {
                return null;
            }
            JsonArray array = element.getAsJsonArray();
            List<T> list = new ArrayList<T>();
            for (JsonElement item : array) {
                // Each element is read with the concrete class, so no generic Type token is
                // needed.
                list.add(gson.fromJson(item, clazz));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

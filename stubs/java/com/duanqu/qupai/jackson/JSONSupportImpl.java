/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.jackson.JSONSupportImpl (not served; the SDK used Jackson). Real work: writes
 * an object's public fields (numbers, booleans, strings, arrays, lists, maps and nested objects) as
 * JSON with org.json; null fields are left out.
 */
package com.duanqu.qupai.jackson;

import com.duanqu.qupai.json.JSONSupport;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

public class JSONSupportImpl implements JSONSupport {

    @Override
    public String writeValue(Object value) throws Exception {
        return String.valueOf(toJson(value));
    }

    private Object toJson(Object value) throws Exception {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof Number || value instanceof Boolean || value instanceof String) {
            return value;
        }
        if (value instanceof Enum) {
            return ((Enum) value).name();
        }
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < Array.getLength(value); i++) {
                array.put(toJson(Array.get(value, i)));
            }
            return array;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection) value) {
                array.put(toJson(item));
            }
            return array;
        }
        JSONObject object = new JSONObject();
        if (value instanceof Map) {
            for (Object key : ((Map) value).keySet()) {
                object.put(String.valueOf(key), toJson(((Map) value).get(key)));
            }
            return object;
        }
        for (Field field : value.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Object fieldValue = field.get(value);
            if (fieldValue != null) {
                object.put(field.getName(), toJson(fieldValue));
            }
        }
        return object;
    }
}

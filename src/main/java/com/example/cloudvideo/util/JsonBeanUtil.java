/*
 * Reads the top-level code, msg and result fields into a JsonBean, all as strings.
 */
package com.example.cloudvideo.util;

import com.example.cloudvideo.bean.JsonBean;

import org.json.JSONObject;

/**
 * 把服务器返回的 {code, msg, result} 解析为JsonBean；result为对象或数组时保存其JSON文本。
 * 不是JSON对象时返回null。
 */
public class JsonBeanUtil {

    public static JsonBean getJsonBean(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JsonBean jsonBean = new JsonBean();
            jsonBean.setCode(valueOf(jsonObject, "code"));
            jsonBean.setMsg(valueOf(jsonObject, "msg"));
            jsonBean.setResult(valueOf(jsonObject, "result"));
            return jsonBean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String valueOf(JSONObject jsonObject, String key) {
        // A missing key and an explicit JSON null both yield null.
        if (!jsonObject.has(key) || jsonObject.isNull(key)) {
            return null;
        }
        Object value = jsonObject.opt(key);
        // Numbers become text, e.g. code 200 becomes "200", and nested objects or arrays become
        // their JSON text.
        return value == null ? null : value.toString();
    }
}

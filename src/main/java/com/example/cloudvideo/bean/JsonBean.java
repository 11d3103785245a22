/*
 * Holds the reply fields, each with a setter and a getter, so the object can be filled one field
 * at a time.
 */
package com.example.cloudvideo.bean;

/**
 * 服务器回复的外层：code（"0" 为成功）、msg 和 result（原样的 JSON 文本）
 */
public class JsonBean {

    /**
     * This code is a String, so test it with "0".equals(code), which also handles a null code; ==
     * would compare references.
     */
    private String code;
    private String msg;
    private String result;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }
}

/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.json.JSONSupport (not served): writes the renderer's scene objects as JSON.
 */
package com.duanqu.qupai.json;

public interface JSONSupport {

    String writeValue(Object value) throws Exception;
}

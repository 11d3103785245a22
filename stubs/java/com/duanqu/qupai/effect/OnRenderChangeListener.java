/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.effect.OnRenderChangeListener (not served).
 */
package com.duanqu.qupai.effect;

public interface OnRenderChangeListener {

    void onRenderChange(RenderEditService service);
}

/*
 * Declares the OpenGL steps that a filter subclass must supply: building the shader program,
 * looking up and binding shader values, binding a texture, drawing, and unbinding afterwards. The
 * base class holds no state and enforces no call order.
 */
package com.example.cloudvideo.module.qnlive.filter;

import android.content.Context;

import java.nio.FloatBuffer;

/**
 * 滤镜的基类，定义了 OpenGL 绘制需要实现的方法。
 */
public abstract class AbstractFilter {

  protected abstract int createProgram(Context context);

  protected abstract void getGLSLValues();

  protected abstract void useProgram();

  protected abstract void disuseProgram();

  protected abstract void bindGLSLValues(float[] mMVPMatrix, FloatBuffer src, int stride, int count, FloatBuffer tex, int texCount);

  protected abstract void unbindGLSLValues();

  protected abstract void drawArrays(int stride, int count);

  protected abstract void unbindTexture();

  protected abstract void bindTexture(int textureId);
}

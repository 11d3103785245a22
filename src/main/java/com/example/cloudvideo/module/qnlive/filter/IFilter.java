/*
 * Contract for a filter: draw a texture with an MVP matrix into a framebuffer, report its texture
 * target, accept a texture size, and release its program.
 */
package com.example.cloudvideo.module.qnlive.filter;

import java.nio.FloatBuffer;

/**
 * 滤镜接口
 */
public interface IFilter {
  void onDraw(float[] mvpMatrix, FloatBuffer vertexBuffer, int textureId, int cWidth, int cHeight, int texMatrix , FloatBuffer texBuffer, int frameBufferId, int frameBufferTextureId);

  void releaseProgram();

  int getTextureTarget();

  void setTextureSize(int width, int height);
}

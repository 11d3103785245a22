/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.camera.MediaCodecRecorder (not served). Plain stand-in: Recorder9 only
 * keeps a reference to it.
 */
package com.duanqu.qupai.camera;

public class MediaCodecRecorder {
}

/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.media.AudioCapture (not served). Plain stand-in for the microphone: it
 * keeps its writer and start time and captures nothing.
 */
package com.duanqu.qupai.media;

import com.duanqu.qupai.recorder.AudioWriter;

public class AudioCapture {

    private AudioWriter writer;
    private long startTime;
    private int sampleRate = 44100;
    private int channelCount = 1;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void start() {
    }

    public void stop() {
    }

    public AudioWriter getAudioWriter() {
        return writer;
    }

    public void setAudioWriter(AudioWriter writer) {
        this.writer = writer;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannelCount() {
        return channelCount;
    }
}

/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.player.play.AnimPlayerView (not served). Plain stand-in for the overlay
 * animation player: keeps its frames and settings and draws nothing on the TextureView; its
 * position is -1 (not playing).
 */
package com.duanqu.qupai.player.play;

import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

public class AnimPlayerView {

    private final TextureView view;
    private final List<String> frames = new ArrayList<String>();
    private List<AnimationBlock> blocks;
    private boolean mirror;
    private long defaultDuration;
    private long start;
    private long end;
    private String path;
    private boolean preview;
    private Clock clock;
    private AnimationPlayer.VideoPlay videoPlay;

    public AnimPlayerView(TextureView view) {
        this.view = view;
    }

    public void addFrameList(long time, String pic) {
        frames.add(pic);
    }

    public void setAnimationBlocks(List<AnimationBlock> blocks) {
        this.blocks = blocks;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setDefaltDuration(long duration) {
        defaultDuration = duration;
    }

    public void setPlayTime(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public void setAnimationPath(String path) {
        this.path = path;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public void setExternalClock(Clock clock) {
        this.clock = clock;
    }

    public void setOnVideoPlayListener(AnimationPlayer.VideoPlay videoPlay) {
        this.videoPlay = videoPlay;
    }

    public void start() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public long getCurrentPosition() {
        return -1;
    }
}

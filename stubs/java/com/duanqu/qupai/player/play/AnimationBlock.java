/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.player.play.AnimationBlock (not served): one timed block of an animation (ms).
 */
package com.duanqu.qupai.player.play;

public class AnimationBlock {

    public final long begin;
    public final long end;
    public final long min;
    public final long max;
    public final boolean shrink;

    public AnimationBlock(long begin, long end, long min, long max, boolean shrink) {
        this.begin = begin;
        this.end = end;
        this.min = min;
        this.max = max;
        this.shrink = shrink;
    }
}

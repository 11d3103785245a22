/*
 * Playback control for a video. Seek, start and stop each come in two versions, one taking seconds
 * as a float and one taking nanoseconds as a long. It also sets the render surface and audio
 * options, and takes listeners for play-state changes and progress in nanoseconds.
 */
package com.duanqu.qupai.effect;

import android.view.SurfaceHolder;

public interface Player {

    void seek(float sec);

    void seekNano(long nsec);

    void startAt(float sec);

    void startAtNano(long nsec);

    void stopAt(float sec);

    void stopAtNano(long nsec);

    float getDuration();

    void setSurfaceHolder(SurfaceHolder holder);

    void start() ;

    void stop() ;

    void setAudioSilence(boolean audioSilence);

    boolean isAudioSilence();

    void setAudioMixWeight(float weight);

    boolean isVideoPlayStopped() ;

    interface OnPlayStateChangeListener{
        void onPlayStateChanged(boolean playing);
    }
    void setOnPlayStateChangeListener(OnPlayStateChangeListener l) ;


    interface  OnProgressChangeListener{
        void onProgressChanged(long nanoSec) ;
    }
    void setOnProgressCallback(OnProgressChangeListener l);

    void updatePlayer() ;

}

/*
 * Stand-in for PLDroid's com.pili.pldroid.player.PLMediaPlayer (plain stand-in): the player a
 * PLVideoTextureView hands to its listeners, with the listener types and error codes the app
 * reads, and the duration of the media the view prepared (0 before that).
 */
package com.pili.pldroid.player;

public class PLMediaPlayer {
    public static final int MEDIA_ERROR_UNKNOWN = 1;
    public static final int ERROR_CODE_INVALID_URI = -2;
    public static final int ERROR_CODE_IO_ERROR = -5;
    public static final int ERROR_CODE_STREAM_DISCONNECTED = -11;
    public static final int ERROR_CODE_CONNECTION_TIMEOUT = -110;
    public static final int ERROR_CODE_CONNECTION_REFUSED = -111;
    public static final int ERROR_CODE_PREPARE_TIMEOUT = -2001;
    public static final int ERROR_CODE_READ_FRAME_TIMEOUT = -2002;
    public static final int ERROR_CODE_404_NOT_FOUND = -875574520;

    private final long duration;

    public PLMediaPlayer() {
        this(0);
    }

    public PLMediaPlayer(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer mp, int what, int extra);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(PLMediaPlayer mp, int width, int height, int videoSar, int videoDen);
    }
}

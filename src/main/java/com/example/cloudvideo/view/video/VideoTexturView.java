/*
 * A TextureView whose four constructors all run initVideoView, which zeroes the stored video size,
 * installs the surface listener, and makes the view focusable and fully opaque. The listener
 * reacts only to the surface becoming available or being destroyed.
 */
package com.example.cloudvideo.view.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.TextureView;

public class VideoTexturView extends TextureView {
    private int curPosition;
    private boolean isPause;
    private boolean isStop;
    private MediaPlayer mediaPlayer;
    private int videoWidth;
    private int videoHeight;
    private boolean isAvailable;

    public VideoTexturView(Context context) {
        super(context);
        initVideoView();
    }

    public VideoTexturView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView();
    }

    public VideoTexturView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VideoTexturView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initVideoView();
    }

    private void initVideoView() {
        videoWidth = 0;
        videoHeight = 0;
        // Field initializers run before the constructor body, so mSurfaceTextureListener is
        // already set when this line uses it.
        setSurfaceTextureListener(mSurfaceTextureListener);
        invalidate();
        setFocusable(true);
        setFocusableInTouchMode(true);
        setAlpha(1f);
    }

    TextureView.SurfaceTextureListener mSurfaceTextureListener = new SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
                                                int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {

            // Returning false means TextureView does not release the SurfaceTexture when it is
            // destroyed; releasing it is left to other code.
            return false;
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
                                              int height) {
            isAvailable = false;

        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

}

/*
 * Receives rendered frames from a NativeBeautyRenderer through getFrame and passes them to a
 * VideoWriter with times relative to the recording start. start registers this object with the
 * renderer and resets the duration state; stop unregisters it. start, stop and getFrame all lock
 * this object, so no frame is written after stop returns. init, setRenderSource and setVideoWriter
 * must be called before start.
 */
package com.duanqu.qupai.minisdk.record;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Log;

import com.duanqu.qupai.camera.VideoSource;
import com.duanqu.qupai.recorder.VideoWriter;
import com.duanqu.qupai.render.NativeBeautyRenderer;
import com.duanqu.qupai.utils.Assert;
import com.duanqu.qupai.utils.ProgressIndicator;

public class VideoSurfaceSource implements VideoSource,NativeBeautyRenderer.NativeFrameCapture {
	
	private int width;
	private int height;
	private Rect crop;
	private VideoWriter writer; 
	private long limit = 0;
	/**
	 * Added to the last frame's time so the duration covers that frame's display.
	 */
	private final long mTimeInterval = 33; //33 ms frame interval.


	private NativeBeautyRenderer renderSource;

	ProgressIndicator.ProgressListener progressListener;

	private boolean isStart = false;
	private boolean mDurationLimitReached = false;
	private long mDuration = 0;
	

	private long startTimestamp = 0;

	
	public void init(int w,int h, Rect data_crop ){
		this.width = w;
		this.height = h;
		this.crop = data_crop;
}

	public void start(long start_time) {

		// Starting twice, or stopping before starting, fails the assertion.
		Assert.assertFalse(isStart);
		synchronized (this){
			startTimestamp = start_time;
			isStart = true;
			renderSource.startRecord(this);
			mDuration = 0;
			mDurationLimitReached = false;
		}
	}

	public void stop() {
		Assert.assertTrue(isStart);
		
		synchronized (this){

			renderSource.stopRecord();
			isStart = false;
		}
	}
	private final String TAG = "videosurfacesource";

	/**
	 * Example: a frame 2,000,000 microseconds after start gives a duration of 2000 + 33 = 2033 ms
	 * and reports 2000 ms of progress.
	 */
	private void writeSample( long address, long ts) {

		final long timestamp = ts - startTimestamp;

		mDuration = timestamp/1000 +  mTimeInterval; //Calculate the duration, counting the last frame's interval.
		Log.e(TAG, "onprogress " + timestamp);
		writer.write(address,timestamp);

		if (progressListener != null) {
			progressListener.onProgress(timestamp / 1000);	// convert microseconds to milliseconds
			// The limit is in milliseconds against a microsecond timestamp; with a limit of 5000
			// the signal fires once at 5,000,000 or later.
			if (limit != 0 && !mDurationLimitReached
					&& timestamp >= limit * 1000) {
				progressListener.onLimitReached();
				mDurationLimitReached = true;
			}
		}
	}
	
	/**
	 * In milliseconds; 0 turns the limit off.
	 */
	public void setDurationLimit(long duration){
		limit = duration;
	}
	
	public long getDuration(){
		return mDuration;
	}

	public void setVideoWriter(VideoWriter writer) {
		this.writer = writer;
	}

	
	public void setRenderSource(NativeBeautyRenderer render){
		renderSource = render;
	}

	@Override
	public VideoWriter getVideoWriter() {
		return writer;
	}

	@Override
	public Matrix getDisplayMatrix(Matrix outResult) {
		return null;
	}

	@Override
	public Rect getDataCrop() {
		return crop;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public void setProgressListener(ProgressIndicator.ProgressListener listener) {
		progressListener = listener;
	}



	/**
	 * Frames arriving while not started are dropped; the width and height arguments are not used.
	 */
	@Override
	public void getFrame(long address, int width, int heigthical, long ts) {
		synchronized (this) {
			if (isStart){
				writeSample(address,ts);
			}
		}
	}

}

/*
 * Runs one recording session that needs an audio capture and may also use a video source.
 * startRecord checks readiness and builds a VideoRecorderTask for the output path and format. It
 * attaches a configured VideoWriter to the video source and an AudioWriter to the audio capture,
 * starts the task, then starts both sources from one shared start time. stopRecord stops the
 * sources, writes end-of-stream to each writer, keeps the clip duration and stops the task.
 * Progress, completion and error reports go through a Handler built on the creating thread's
 * Looper, so the feedback listener is called on that thread.
 */
package com.duanqu.qupai.minisdk.record;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.duanqu.qupai.camera.MediaCodecRecorder;
import com.duanqu.qupai.camera.VideoSource;
import com.duanqu.qupai.media.AudioCapture;
import com.duanqu.qupai.media.ColorRange;
import com.duanqu.qupai.minisdk.RecorderInterface;
import com.duanqu.qupai.minisdk.util.DebugUtil;
import com.duanqu.qupai.quirks.Quirk;
import com.duanqu.qupai.quirks.QuirksStorage;
import com.duanqu.qupai.recorder.AudioWriter;
import com.duanqu.qupai.recorder.VideoRecorderTask;
import com.duanqu.qupai.recorder.VideoWriter;
import com.duanqu.qupai.utils.ProgressIndicator;

public class Recorder9 {

	public static final String TAG = "Recorder9";
	
	public static interface OnFeedbackListener{
		public void onProgress(Recorder9 recorder, long duration_ms);
		public void onError(Recorder9 recorder, int errno);
		public void OnCompletion(Recorder9 recorder);
	}
	
	private static final int WHAT_VIDEO_PROGRESS = 1;
	private static final int WHAT_RECORDER_COMPLETE = 2;
	private static final int WHAT_RECORDER_ERROR = 4;
	
	private String audioEncoder = "aac";
	
	public void setAudioEncoder(String format){
		audioEncoder = format;
	}
	
	private OnFeedbackListener _FeedbackListener;
	
	public void setFeedbackListener(OnFeedbackListener listener){
		_FeedbackListener = listener;
	}
	
	private VideoSource _VideoSource;
	
	public void setVideoSource(VideoSource source){
		 _VideoSource = source;
	}
	
	private AudioCapture _AudioSource;

	public void setAudioSource(AudioCapture source){
		_AudioSource = source;
	}

	
	public static enum State{
		IDLE,
		STARTED
	}
	
	private State _State = State.IDLE;
	
	public State getState(){
		return _State;
	}
	
	private void setState(State state){
		_State = state;
	}
	
	/**
	 * Set by stopRecord: the video source's duration, or the audio writer's duration in
	 * milliseconds when no video source is set.
	 */
	private long _ClipDuration;
	
	public long getClipDuration(){
		return _ClipDuration;
	}

    private String _OutputPath;
	private String mFormat;
	
	/**
	 * Returns ERROR_UNKNOWN when not ready and ERROR_VIDEOENCODEPARAM when task.start returns
	 * nonzero; in both cases the state stays IDLE and no source is started.
	 */
	public RecorderInterface.ReturnCode startRecord(int rotate , int mirror , int bps , int fps ,int gop){
		if ( ! isReady() ) {
			return RecorderInterface.ReturnCode.ERROR_UNKNOWN;
		} else {

			task = new VideoRecorderTask();
			task.setFeedbackListener(taskListener);
			task.setOutPut(_OutputPath,mFormat);
			if ( _VideoSource != null )
				assemblePreviewRecorder(task,rotate,mirror,bps,fps,gop);
			// Audio is always assembled because isReady has already required a non-null audio
			// capture.
			assembleAudioRecorder(task);
			int ret =  task.start();
			if (ret != 0){
				return RecorderInterface.ReturnCode.ERROR_VIDEOENCODEPARAM;
			}

			// Microseconds; both sources get the same value so their timestamps share one origin,
			// and VideoSurfaceSource subtracts it from each frame time.
			long start_time = System.nanoTime() / 1000;
			
			if ( _VideoSource != null)
			    _VideoSource.start(start_time);
			
			_AudioSource.setStartTime(start_time);
			
			_AudioSource.start();
			setState(State.STARTED);
			DebugUtil.logE("dang", "dangstart finish");
			return RecorderInterface.ReturnCode.SUCCESS;
		}
	}
	
	/**
	 * Each source is stopped before its writer is taken off and sent end-of-stream; with
	 * VideoSurfaceSource, stop clears its started flag under the same lock getFrame checks, so no
	 * frame is written after the EOS.
	 */
	public void stopRecord(){
		
	    if ( _VideoSource != null ) {
			    _VideoSource.stop();

		  	VideoWriter video_Writer = _VideoSource.getVideoWriter();
			 _VideoSource.setVideoWriter(null);
			 if ( video_Writer != null )
			     video_Writer.writeEOS();
		    	_ClipDuration = _VideoSource.getDuration();
	    } 

	   if ( _AudioSource != null ) {
		    _AudioSource.stop();
			
			AudioWriter audio_writer = _AudioSource.getAudioWriter();
			if ( audio_writer != null )
			    audio_writer.writeEOS();
			_AudioSource.setAudioWriter(null);
			
			// Audio supplies the clip duration only for audio-only recordings.
			if ( _VideoSource == null && audio_writer != null )
			    _ClipDuration = audio_writer.getDurationMilli();
	  }

		// Drops queued progress messages so onProgress is not delivered after the recording
		// stopped.
		_Handler.removeMessages(WHAT_VIDEO_PROGRESS);
		if(task != null && task.isRecording()){
			
			task.stop();
		}

		setState(State.IDLE);
	}
	
	/**
	 * Encodes the crop of the full width x height source frame; for 90 or 270 the output swaps
	 * crop sides, so a 480x640 crop at rotate 90 gives dstW 640 and dstH 480.
	 */
	private void configureVideo(VideoWriter writer ,int rotate , int mirror,int bps , int fps , int gop){
		int width = _VideoSource.getWidth();
		int height = _VideoSource.getHeight();
		ColorRange color_range = ( ColorRange ) QuirksStorage.get(Quirk.CAMERA_COLOR_RANGE);
 
		int dstW ;
		int dstH ;
		Rect crop = _VideoSource.getDataCrop();
	if ( rotate == 90 || rotate == 270){
		dstH = crop.width();
		dstW = crop.height();
	}
	else{
		dstW = crop.width();
		dstH = crop.height();
		}
	 // Bitrate floor: any value below 100, such as 0, is raised to 100.
	 if ( bps < 100)
		 	bps = 100;
		  writer.miniConfigure(width, height, crop.left, crop.top, dstW, dstH , -100 , 
			rotate , mirror, color_range.value ,  bps, fps, gop);
	}
	
	/**
	 * Forwards video progress to the handler; time_ms is cast to int to fit in arg1.
	 */
	private ProgressIndicator.ProgressListener mRecordProgressListener = new ProgressIndicator.ProgressListener() {
		
		@Override
		public void onProgress(long time_ms) {
			_Handler.obtainMessage(WHAT_VIDEO_PROGRESS, (int) time_ms, 0).sendToTarget();
		}
		
		@Override
		public void onLimitReached() {			
			
		}
	};
	
	private void assemblePreviewRecorder(VideoRecorderTask task , int rotate , int mirror ,int bps , int fps ,int gop)  {
		
		VideoWriter writer = new VideoWriter();

		_VideoSource.setProgressListener(mRecordProgressListener);

		configureVideo(writer,rotate,mirror,bps,fps,gop);

		_VideoSource.setVideoWriter(writer);
	}

	private void assembleAudioRecorder(VideoRecorderTask task) {
		AudioWriter writer = new AudioWriter(audioEncoder);
		writer.configure(_AudioSource.getSampleRate(),
				_AudioSource.getChannelCount());

		_AudioSource.setAudioWriter(writer);
	}
	
	
	/**
	 * Posts task completion and errors to the handler so the feedback listener is called on the
	 * handler's thread.
	 */
	private VideoRecorderTask.OnFeedbackListener taskListener = new VideoRecorderTask.OnFeedbackListener() {
		
		@Override
		public void OnCompletion() {
			_Handler.obtainMessage(WHAT_RECORDER_COMPLETE).sendToTarget();
		}
		
		@Override
		public void onError(int errno) {
			_Handler.obtainMessage(WHAT_RECORDER_ERROR, errno, 0).sendToTarget();
		}
	};
	
	/**
	 * The feedback listener is called without a null check, so it must be set before recording; on
	 * completion the task is released before the listener is told.
	 */
	private final Handler.Callback _StateCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what){
				case WHAT_VIDEO_PROGRESS:{
					final long duration_ms = (long)msg.arg1;
					_FeedbackListener.onProgress(Recorder9.this, duration_ms);
				}break;
				
				case WHAT_RECORDER_COMPLETE:{
					
					if ( task != null ) {
						task.release();
					}
					_FeedbackListener.OnCompletion(Recorder9.this);
				}break;
				
				case WHAT_RECORDER_ERROR:{
					final int error = msg.arg1;
					_FeedbackListener.onError(Recorder9.this,error);
				}break;
			}
			
			return false;
		}
	};
	
	private final Handler _Handler = new Handler(_StateCallback);
	
	/**
	 * Ready only with a non-null audio capture and, when a video source is set, only if that
	 * source reports ready.
	 */
	private boolean isReady() {
		boolean yes = true;

		if ( _AudioSource == null)
			yes = false;

		if ( _VideoSource != null && ! _VideoSource.isReady() )
			yes = false;

		return yes;
	}
	
	/**
	 * Stops the task only; the sources and their writers are left as they are.
	 */
	public void onDestroy(){
		if(task!=null&&task.isRecording())
			task.stop();
		
	}

	public void setOutputPath(String outputPath,String format) {
		_OutputPath = outputPath;
		mFormat = format;
	}
	/**
	 * Replaced by each successful readiness check in startRecord.
	 */
	VideoRecorderTask task;
	MediaCodecRecorder mRecorder = null;

	public void setRecorder(MediaCodecRecorder recorder) {
		this.mRecorder = recorder;
	}
}

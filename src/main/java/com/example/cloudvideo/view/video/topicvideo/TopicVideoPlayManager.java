/*
 * Plays one video at a time from a URL onto a Surface through a single shared MediaPlayer and
 * reports its state to one VideoPlayStatusChangeLisenter. Callers get the one instance from
 * getTopicVideoPlayManager, then call startPlay. startPlay releases any earlier player, configures
 * a new one and prepares it asynchronously. When it is prepared, it seeks to the requested offset,
 * and seek completion starts playback. The first rendered frame starts a background thread that
 * polls the playback position and sends it through the Handler to onPlayProgress. Clearing
 * seekBarAutoFlag ends that polling, and clearPlay releases the player.
 */
package com.example.cloudvideo.view.video.topicvideo;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.Surface;

import com.example.cloudvideo.view.video.VideoPlayManager;

/**
 * 话题播放管理类
 */
public class TopicVideoPlayManager {

	/**
	 * Start offset in milliseconds taken from startPlay; onPrepared seeks to it.
	 */
	private int currentPosition;
	private Uri uri;
	private Surface surface;
	/**
	 * Overwritten on every getTopicVideoPlayManager call, so setDataSource and setWakeMode use the
	 * most recently passed context.
	 */
	private static Context myContext;
	private static TopicVideoPlayManager topicVideoPlayManager;
	/**
	 * Static, so every caller shares it; startPlay replaces it and clearPlay sets it to null.
	 */
	private static MediaPlayer mediaPlayer;
	private VideoPlayStatusChangeLisenter videoPlayStatusChangeLisenter;
	/**
	 * Volatile because player callbacks write it while the polling thread reads it; the polling
	 * loop runs only while it is true.
	 */
	private volatile boolean seekBarAutoFlag = false;
	/**
	 * Set at the first rendered frame and cleared by stop, stopPlay, clearPlay and videoPlayErr.
	 */
	private boolean isVideoStarted = false;
	private boolean isAllPlayViewShow = true;
	private Thread thread;

	/**
	 * Double-checked creation that locks on the passed context; the instance is created once and
	 * reused afterwards.
	 */
	public static TopicVideoPlayManager getTopicVideoPlayManager(Context context) {
		myContext = context;
		if (topicVideoPlayManager == null) {
			synchronized (myContext) {
				if (topicVideoPlayManager == null) {
					topicVideoPlayManager = new TopicVideoPlayManager();
				}
			}
		}
		return topicVideoPlayManager;
	}

	/**
	 * msg.what carries a position in milliseconds, for example 12345 becomes
	 * onPlayProgress(12345). The value -1 is a stop signal that drops every queued message, and
	 * the queue is also dropped when no listener is set.
	 */
	private final Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (-1 != msg.what
					&& videoPlayStatusChangeLisenter != null) {
				videoPlayStatusChangeLisenter
						.onPlayProgress(msg.what);
			} else {
				handler.removeCallbacksAndMessages(null);
			}
			return false;
		}
	});

	// Keeps posting the current playback position while seekBarAutoFlag is set
	private final Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				// Repeats until seekBarAutoFlag is cleared, posting one position per pass.
				while (true) {
					if (!seekBarAutoFlag) {
						break;
					}
					// Posts a position only while the output surface is still valid.
					if (null != mediaPlayer && null != surface
							&& surface.isValid()) {
						handler.sendEmptyMessage(mediaPlayer
								.getCurrentPosition());
					}
					// When the flag is cleared during a pass, -1 is sent so the Handler discards
					// progress messages still queued.
					if (!seekBarAutoFlag) {
						handler.sendEmptyMessage(-1);
						break;
					}
				}
			} catch (Exception e) {
				// Reading the position of a released player throws, so the loop ends and the
				// Handler is told to stop as well.
				e.printStackTrace();
				handler.sendEmptyMessage(-1);
			}
		}
	};

	private void setThread() {
		try {
			thread = new Thread(runnable);
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the URI in any case, but passes it to the player only if one exists and is not
	 * playing; an IllegalStateException from setDataSource is caught and printed.
	 */
	public void setVideoUrl(String videoUrl) {

		try {
			uri = Uri.parse(videoUrl);
			if ((mediaPlayer != null) && !mediaPlayer.isPlaying()) {
				mediaPlayer.setDataSource(myContext, uri);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@TargetApi(16)
	public void startPlay(Surface surface, String videoUrl, int cuposition,
			VideoPlayStatusChangeLisenter statusChangeLisenter) {
		this.videoPlayStatusChangeLisenter = statusChangeLisenter;
		uri = Uri.parse(videoUrl);
		this.surface = surface;
		currentPosition = cuposition;

		// First release attempt, made before taking the lock.
		try {
			if (null != mediaPlayer) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			// Locks on the VideoPlayManager class object, so this block is serialized with any
			// code that synchronizes on that same object.
			synchronized (VideoPlayManager.class) {
				// release the previous player again under the lock before creating a new one
				try {
					if (null != mediaPlayer) {
						mediaPlayer.stop();
						mediaPlayer.release();
						mediaPlayer = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (null == mediaPlayer) {
							mediaPlayer = new MediaPlayer();
						}
						// reset puts the player in the Idle state, which setDataSource requires.
						mediaPlayer.reset();
						mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
						mediaPlayer.setDataSource(myContext, uri);
						mediaPlayer.setSurface(this.surface);
						mediaPlayer.setWakeMode(myContext,
								PowerManager.PARTIAL_WAKE_LOCK);
						mediaPlayer
								.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);

						// Playback starts here rather than in onPrepared: prepare, then
						// seekTo(currentPosition), then this callback calls start. A seekTo made
						// while paused therefore also resumes playback.
						mediaPlayer
								.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

									@Override
									public void onSeekComplete(MediaPlayer mp) {
										if ((mp != null)
												&& (null != TopicVideoPlayManager.this.surface)
												&& !mp.isPlaying()) {
											mp.start();
										}
									}
								});
						mediaPlayer
								.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

									@Override
									public void onCompletion(MediaPlayer mp) {
										// Stops the polling loop; the listener is called without a
										// null check.
										seekBarAutoFlag = false;
										videoPlayStatusChangeLisenter
												.onPlayCompletion();
									}

								});
						mediaPlayer
								.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

									@Override
									public void onPrepared(MediaPlayer mp) {
										// Called before the null check below; the listener is
										// skipped once clearAllMediaPlay has cleared it.
										if (null != videoPlayStatusChangeLisenter) {
											videoPlayStatusChangeLisenter
													.onPlayPrepared(mp.getDuration());
										}
										if (mp != null) {
											try {
												if (null != TopicVideoPlayManager.this.surface
														&& !mp.isPlaying()) {
													// For example, a cuposition of 30000 seeks to 30 s,
													// and 0 plays from the beginning.
													mp.seekTo(currentPosition);
												}
											} catch (Exception e) {
												e.printStackTrace();
												videoPlayErr("\u89c6\u9891\u52a0\u8f7d\u5931\u8d25");
											}
										}
									}

								});
						mediaPlayer
								.setOnInfoListener(new MediaPlayer.OnInfoListener() {

									@Override
									public boolean onInfo(MediaPlayer mp,
											int what, int extra) {

										switch (what) {
										case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
											videoPlayStatusChangeLisenter
													.onPlayStared(mediaPlayer
															.getCurrentPosition());

											// Progress polling starts at the first rendered frame,
											// not at prepare; a further
											// MEDIA_INFO_VIDEO_RENDERING_START starts no second
											// polling thread while one is running.
											seekBarAutoFlag = true;
											isVideoStarted = true;
											if (null == thread || !thread.isAlive()) {
												setThread();
											}
											break;
										default:
											break;
										}

										return false;
									}

								});
						mediaPlayer
								.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

									@Override
									public void onVideoSizeChanged(
											MediaPlayer mp, int width,
											int height) {
										// The size in pixels is passed on as doubles so the caller
										// can resize its view.
										if (null != mediaPlayer) {
											videoPlayStatusChangeLisenter
													.onChangTextureViewSize(
															width, height);
										}
									}
								});
						mediaPlayer
								.setOnErrorListener(new MediaPlayer.OnErrorListener() {

									@Override
									public boolean onError(MediaPlayer mp,
											int what, int extra) {
										// A reported error returns at once, so videoPlayErr runs
										// only once per error.
										switch (what) {
										case MediaPlayer.MEDIA_ERROR_UNKNOWN:
											videoPlayErr("\u89c6\u9891\u52a0\u8f7d\u5931\u8d25");
											return true;
										case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
											videoPlayErr("\u89c6\u9891\u52a0\u8f7d\u5931\u8d25");
											return true;
										default:
											break;
										}
										switch (extra) {
										case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
											videoPlayErr("\u89c6\u9891\u52a0\u8f7d\u5931\u8d25");
											return true;
										case MediaPlayer.MEDIA_ERROR_MALFORMED:
											videoPlayErr("\u4e0d\u652f\u6301\u7684\u89c6\u9891\u683c\u5f0f");
											return true;
										case MediaPlayer.MEDIA_ERROR_IO:
											videoPlayErr("\u7f51\u7edc\u94fe\u63a5\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc");
											return true;
										case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
											videoPlayErr("\u89c6\u9891\u52a0\u8f7d\u8d85\u65f6");
											return true;
										default:
											break;
										}
										// An error not reported above returns false, so
										// MediaPlayer calls OnCompletionListener instead.
										return false;
									}
								});
						// Returns at once; onPrepared continues the sequence once preparation is
						// done, and every listener is already registered by then.
						mediaPlayer.prepareAsync();
					} catch (Exception e) {
						// Any failure during setup is reported as a play error, which also stops
						// the player.
						e.printStackTrace();
						videoPlayErr("\u89c6\u9891\u52a0\u8f7d\u5931\u8d25");
					}
				}
			}
		}
	}

	/**
	 * Ends polling and stops the player without releasing it, then passes the message to the
	 * listener if one is set.
	 */
	private void videoPlayErr(String errMsg) {
		seekBarAutoFlag = false;
		isVideoStarted = false;
		stop();
		if (null != videoPlayStatusChangeLisenter) {
			videoPlayStatusChangeLisenter.onPlayError(errMsg);
		}
	}

	/**
	 * Leaves seekBarAutoFlag set, so the polling thread keeps running while paused.
	 */
	public void pausePlay() {
		try {
			if (null != mediaPlayer && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void start() {
		try {
			if (null != mediaPlayer) {
				mediaPlayer.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The local variable shadows the field; returns 0 whenever nothing is playing, including when
	 * paused.
	 */
	public int getCurrentPosition() {
		int currentPosition = 0;
		if ((null != mediaPlayer) && mediaPlayer.isPlaying()) {
			currentPosition = mediaPlayer.getCurrentPosition();
		}
		return currentPosition;
	}

	public void seekTo(int currentPosition) {
		if (null != mediaPlayer) {
			mediaPlayer.seekTo(currentPosition);
		}
	}

	public boolean isPlaying() {
		return (null != mediaPlayer) && mediaPlayer.isPlaying();
	}

	public boolean isVideoStarted() {
		return isVideoStarted;
	}

	/**
	 * Stops the player but keeps it allocated; clearPlay or the next startPlay releases it.
	 */
	public void stop() {
		if (null != mediaPlayer) {
			seekBarAutoFlag = false;
			isVideoStarted = false;
			mediaPlayer.stop();
		}
	}

	/**
	 * Does nothing when no player exists; otherwise it releases the player through clearPlay.
	 */
	public void stopPlay() {
		if (null != mediaPlayer) {
			seekBarAutoFlag = false;
			isVideoStarted = false;
			clearPlay();
		}
	}

	/**
	 * Clearing the flag ends the old polling thread, and setting thread to null lets the next
	 * first rendered frame start a new one. Each later release block runs only if mediaPlayer is
	 * still non-null, which happens when an earlier block threw before setting it to null.
	 */
	public void clearPlay() {
		seekBarAutoFlag = false;
		isVideoStarted = false;
		thread = null;
		try {
			if (null != mediaPlayer) {
				mediaPlayer.stop();
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// retry releasing the player in case the previous attempt failed
			try {
				if (null != mediaPlayer) {
					mediaPlayer.stop();
					mediaPlayer.reset();
					mediaPlayer.release();
					mediaPlayer = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (null != mediaPlayer) {
						mediaPlayer.stop();
						mediaPlayer.reset();
						mediaPlayer.release();
						mediaPlayer = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Also drops the listener, so callbacks that null-check it (onPrepared, videoPlayErr) skip it
	 * afterwards.
	 */
	public void clearAllMediaPlay() {
		clearPlay();
		videoPlayStatusChangeLisenter = null;
	}

	/**
	 * 播放状态监听类
	 */
	public interface VideoPlayStatusChangeLisenter {

		void onBufferingUpdate(int percent);

		/**
		 * Position in milliseconds at the first rendered frame.
		 */
		void onPlayStared(int position);

		void onPlayCompletion();

		void onPlayError(String err);

		/**
		 * Position in milliseconds from the polling thread, delivered through the Handler.
		 */
		void onPlayProgress(int current);

		/**
		 * Duration in milliseconds, reported before the seek to the start offset.
		 */
		void onPlayPrepared(int duration);

		void onChangTextureViewSize(double width, double height);
	}
}

/*
 * Holds camera and encoder settings for recording and picks a camera preview size that covers the
 * requested image. The constructor probes camera 1 as front and camera 0 as back, keeping each
 * one's parameters and supported preview sizes, then runs checkParam for the current facing, which
 * starts as back. setFrontCamera and setBackCamera succeed only for a camera that was probed, and
 * they do not rerun checkParam, so the preview size must be re-picked by the caller after
 * switching. Rotation swaps image width and height in checkParam and in getVideoW/getVideoH.
 */
package com.duanqu.qupai.minisdk.record;

import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import com.duanqu.qupai.minisdk.util.DebugUtil;

import java.util.List;

public class VideoParam {


	private static final String TAG = "VideoParam";

	/**
	 * Defaults, replaced by the preview size checkParam picks.
	 */
	private int cameraW = 640;
	private int cameraH = 480;
	private Camera.Size size ;
	Camera.Parameters frontCp = null;
	Camera.Parameters backCp = null;
	List<Camera.Size> frontSize = null;
	List<Camera.Size> backSize  = null;
	private int  cameraId = 0;
	private boolean facingFront = false;
	private String lightMode = Camera.Parameters.FLASH_MODE_OFF;

	private int imageW = 480;
	private int imageH = 640;
	private int bps = 600000;
	private int fps  = 25;
	/**
	 * Computed once from the default fps: 25 * 10 = 250; setVideoFps does not update it.
	 */
	public int gop = fps * 10;
	private int rotate = 0;
	private long startTime = 0;
	
	private String videoFormat = "mp4";
	

	private String output = "/sdcard/0.mp4";


	
	public VideoParam(){
		this.initParam();
		this.checkParam();
	}
	
	public String getVideoFormat(){
		return videoFormat;
	}
	
	public void setVideoFormat(String format){
		if(format.equals("mov")||format.equals("mp4"))
			this.videoFormat = format;
	}
	
	public void setStartTime(long start){
		this.startTime = start;
	}
	
	public long getStartTime(){
		return this.startTime;
	}
	
	/**
	 * Returns -1 only when no camera exists; a camera that fails to open is logged and leaves its
	 * parameters and sizes null, which later makes the matching set*Camera call return -1.
	 */
	public int initParam(){
		//check camera id  is existing.
		
		int num = Camera.getNumberOfCameras();
		
		if ( num < 1 ){
			return -1;
		}
	try{
			Camera camera = Camera.open(1);		
			this.frontCp = camera.getParameters();
			this.frontSize = frontCp.getSupportedPreviewSizes();
			// Released right after reading so the camera can be opened again for preview.
			camera.release();
		}
		catch(Exception e)
		{
			DebugUtil.logE(TAG,"open front camera failed");
		}
	try{	
		Camera camera = Camera.open(0);
		this.backCp = camera.getParameters();
		this.backSize = backCp.getSupportedPreviewSizes();
		camera.release();
		}
		catch(Exception e)
		{
			DebugUtil.logE(TAG,"open back  camera failed   ");
	    }
		return 0;
	}
	
	/**
	 * Returns -1 when the current facing has no size list, -2 when no size is large enough, 0 when
	 * cameraW, cameraH and size were set.
	 */
	public int checkParam(){
		
		List<Camera.Size> sizes = null;
		if ( this.isFrontCamera() )
		    sizes =this.frontSize;

		else 
			sizes =this.backSize;
		
		if (sizes == null) {
			return -1;
		}
		int vw = 0;
		int vh = 0;
		// With the default 480x640 image and rotate 0, a size needs width at least 640 and height
		// at least 480.
		if (this.rotate == 0 || this.rotate == 180) {
			vw = this.imageH;
			vh = this.imageW;
		} else {
			vw = this.imageW;
			vh = this.imageH;
		}

		// Starting bound: a size whose excess is above 10000 is never picked.
		int mindiv = 10000;
		for (Camera.Size s : sizes) {
			if (s.width >= vw && s.height >= vh) {

				// Excess of the size over imageH x imageW; for sizes 640x480 and 1280x720 with
				// defaults, 640x480 scores 0 and 1280x720 scores 640 + 240 = 880, so 640x480 wins.
				// With <=, a later size of equal score replaces an earlier one.
				int curdiv = s.width - this.imageH + s.height - this.imageW;
				if (curdiv <= mindiv) {
					this.cameraW = s.width;
					this.cameraH = s.height;
					this.size = s;
					mindiv = curdiv;
				}
			}
		}

		if (this.size == null)
			return -2;

		DebugUtil.logE(TAG, "use camerasize is size.width" + this.size.width
				+ "size.height" + this.size.height);

		return 0;
		
	}
	
	public void setVideoGop(int gop){
		this.gop = gop;
	}
	
	public int getVideoGop(){
		return this.gop;
	}
	
	/**
	 * Rejects only rates above 30, returning -1; there is no lower bound.
	 */
	public int setVideoFps(int videoFps){
		if(videoFps > 30)
			return -1;
		this.fps = videoFps;
		return 0;
	}
	
	public int getFps(){
		return this.fps;
	}
	
	public int getImageW(){
		return this.imageW;
	}

	public void setImageW(int w){
		this.imageW=w;
	}
	
	public int getImageH(){
		return this.imageH;
	}

	public void setImageH(int h){
		this.imageH = h;
	}
	
	/**
	 * Output width after rotation; at 90 or 270 it is the image height.
	 */
	public int getVideoW(){
		if(this.rotate == 90 || this.rotate == 270)
			return this.imageH;
		else 
			return this.imageW;
	}
	
	public int getVideoH(){
		if(this.rotate == 90 || this.rotate == 270)
			return this.imageW;
		else 
			return this.imageH;
	}
	
	public boolean isFrontCamera(){
		return this.facingFront;
	}
	
	public void setLocalOutput(String filepath){
		this.output = filepath;
	}
	
	public String getLocalOutput(){
		return this.output;
	}
		
	public void setBps(int bitrate ){
	    this.bps = bitrate;
	}
		
	public int getBps(){
		return this.bps;
	}
	
	public int getCameraId(){
		return this.cameraId;
	}
	
	
	/**
	 * Returns -1 when the back camera could not be probed, leaving the facing unchanged.
	 */
	public int setBackCamera(){
		
		if ( this.backCp == null)
			return -1;

		this.facingFront =  false;
		this.cameraId = 0;
		return 0;
	}
	
	public int setFrontCamera(){
		
		if (this.frontCp == null)
			return -1;

		this.facingFront = true;
		this.cameraId = 1;
		return 0;
	}
	
	public int getCameraW(){
		return this.cameraW;
	}
	
	public int getCameraH(){
		return this.cameraH;
	}

	public String getLightMode(){
		return this.lightMode;
	}
	
	/**
	 * Sets the flash mode to torch.
	 */
	public void openLight(){
		this.lightMode = Camera.Parameters.FLASH_MODE_TORCH;
	}
	
	/**
	 * Sets the flash mode to off.
	 */
	public void closeLight(){
		 this.lightMode =  Camera.Parameters.FLASH_MODE_OFF;
	}
	
	public void setRotate(int mrotate){
		this.rotate = mrotate;
	}
	
	public int getRotate(){
		return this.rotate;
	}
	

	
	/**
	 * Returns 90 without a WindowManager; a display rotation outside the four cases counts as 0
	 * degrees.
	 */
	public int getCameraDisplayOrientation(WindowManager windowManager,int cameraId){

		if (windowManager == null) {
			return 90;
		}
		android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
		android.hardware.Camera.getCameraInfo(cameraId, info);
		
		int rotation = windowManager.getDefaultDisplay().getRotation();
		int degrees = 0;

		switch (rotation) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}
		
		int result ;
		// Back camera with orientation 90 at ROTATION_0 gives (90 - 0 + 360) % 360 = 90; front
		// camera with orientation 270 at ROTATION_90 gives (270 + 90) % 360 = 0, then (360 - 0) %
		// 360 = 0.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360; // compensate the mirror
		} else {
			result = (info.orientation - degrees + 360) % 360;
		}

		DebugUtil.logI("DANG", "camera display rotate is " + result);
		return result;
	}
	
}

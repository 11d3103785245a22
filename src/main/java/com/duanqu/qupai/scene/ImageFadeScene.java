/*
 * Builds a slideshow scene description in which each photo cross-fades into the next and gets a
 * randomly chosen pan or zoom keyframe set. load sets the builder's output size and its total
 * length in frames. It then adds every photo with a cropped-file URI, its start and end times,
 * fade times with their alpha values, and one keyframe array. Finally it serializes the result
 * through the builder. setFileCrop works out a centered crop that matches the output's aspect
 * ratio and encodes it in the URI query. getRotate picks the keyframe array.
 */
package com.duanqu.qupai.scene;

import android.net.Uri;

import com.duanqu.qupai.bean.PhotoModule;
import com.duanqu.qupai.jackson.JSONSupportImpl;
import com.duanqu.qupai.json.JSONSupport;

import java.io.File;
import java.util.List;
import java.util.Random;

public class ImageFadeScene implements SceneLoader {

	JSONSupport _JSON  = new JSONSupportImpl();
	
	/**
	 * Converts seconds to frames for the duration; for example, 3 photos of 2.0 seconds each give
	 * 3 × 2.0 × 30 = 180 frames.
	 */
	private int frameRate = 30;
	Random random = new Random();
	
	/**
	 *动画参数
	 */
	private float[] scaleCenter = { 0, 0, 0, 1, 0, 0, 0, 1.03f, 
			  					    0, 0, 0, 1.06f, 0, 0, 0, 1.1f, 
			  					    0, 0, 0, 1 };
	
	/**
	 * Each array holds five groups of four floats, one group per keyframe; in the translate arrays
	 * the first two values of each group step by 5 up to ±20, and the fourth stays near 1.1.
	 */
	private float[] scaleEnd = { 0, 0, 0, 1, 0, 0, 0, 1.03f, 
				  				 0, 0, 0, 1.06f, 0, 0, 0, 1.09f, 
								 0, 0, 0, 1.1f  };
	
	private float[] translatex20 = { 0, 0, 0, 1.1f, 5, 0,  0, 1.1f, 
									 10, 0, 0, 1.1f, 15, 0,  0, 1.1f, 
									 20, 0,  0, 1.1f   };
	
	private float[] translateNgx20 = { 0, 0, 0, 1.1f, -5,  0, 0, 1.1f,
									   -10,  0, 0, 1.1f, -15, 0, 0, 1.1f,
									   -20, 0, 0, 1.1f    };							
	
	private float[] translatexy20 = { 0, 0, 0, 1.1f, 5, 5, 0, 1.1f, 
									 10, 10, 0, 1.1f, 15, 15, 0, 1.1f, 
									 20, 20, 0, 1.1f  };
	
	private float[] translatexyNG20 = { 0, 0, 0, 1.1f, 5, -5, 0, 1.1f, 
				 						10, -10, 0, 1.1f, 15, -15, 0, 1.1f, 
				 						20, -20, 0, 1.1f   };						
	
	private float[] translatey20 = { 0, 0, 0, 1.1f, 0, 5,  0, 1.1f, 
									 0, 10, 0, 1.1f, 0, 15,  0, 1.1f, 
									 0, 20, 0, 1.1f   };														
	
	private float[] translateyNg20 = { 0, 0, 0, 1.1f, 0,  -5, 0, 1.1f, 
										0, -10, 0, 1.1f,  0, -15, 0, 1.1f,  
									   0,  -20, 0, 1.1f   };
	
	private float[] translateyxNg20 = { 0, 0, 0, 1.1f, -5, 5, 0, 1.1f,
										-10, 10, 0, 1.1f, -15, 15, 0, 1.1f,
									    -20, 20, 0, 1.1f   };										
	
	private float[] translatexyNg20 = { 0, 0, 0, 1.1f, -5, -5, 0, 1.1f, 
										-10, -10, 0, 1.2f, -15, -15, 0, 1.2f,
										-20, -20, 0, 1.2f  };										
	
	
	@Override
	public String getTitle() {
		return "ImageFade";
	}

	@Override
	public String load(int w, int h, List<PhotoModule> list, double continuedTime, double transitionTime) {
		
		ImageFadeSceneBuilder builder = new ImageFadeSceneBuilder(_JSON);
		builder.setSize(w,h);
		// The length is the photo count times continuedTime, converted to frames; the transition
		// overlap is not added to it.
		builder.setDuration((long) (list.size() * continuedTime * frameRate), frameRate, 1);
		
		for (int i = 0; i < list.size(); i++) {
			// The first photo starts at 0 and stays opaque until continuedTime − transitionTime/2,
			// then fades out by continuedTime + transitionTime/2; with values 3 and 1 the keys are
			// 0, 2.5 and 3.5 with alpha 1, 1 and 0.
			if ( i == 0 ) {
				builder.addImage(setFileCrop(list.get(i).getPhotoPath().toString(), list.get(i).getWidth(), list.get(i).getHeight(), w, h),
						w, h, 0, (float)continuedTime + (float)transitionTime/2,
						new float[]{0,(float)continuedTime - (float)transitionTime/2,(float)continuedTime  + (float)transitionTime/2},new float[]{1, 1, 0 } , getRotate());
			} else {	
				// Photo i starts half a transition before its slot and ends half a transition
				// after the next slot; with i = 1, continued 3 and transition 1 the keys are 2.5,
				// 3.5, 4.5, 5.5 and 6.5 with alpha 0, 1, 1, 1 and 0, so it fades in while the
				// previous photo fades out.
				builder.addImage(setFileCrop(list.get(i).getPhotoPath().toString(), list.get(i).getWidth(), list.get(i).getHeight(), w, h), w, h
						, (float)(i * continuedTime - (float)transitionTime/2 )
						,(float)(i * continuedTime + continuedTime + (float)transitionTime/2)
						,new float[]{(float)(i * continuedTime - (float)transitionTime/2), (float)(i * continuedTime + (float)transitionTime/2), (float)(i * continuedTime + transitionTime + (float)transitionTime/2), (float)(i * continuedTime + continuedTime - (float)transitionTime/2), (float)(i * continuedTime + continuedTime + (float)transitionTime/2)},	
						new float[]{0,1, 1, 1, 0}, getRotate());
			}
		}
		try {
			return builder.get();
		} catch (Exception e) {
			// Builder failures become an unchecked AssertionError, so load declares no checked
			// exception.
			throw new AssertionError(e);
		}		
	}

	/**
	 * Crops the largest centered region of the image that has the output's aspect ratio and
	 * returns the file URI with the crop encoded in its query.
	 */
	private String setFileCrop(String imgUri, float imgw, float imgh, float outw, float outh) {
		float tempw ,temph;
		float left, right, bottom, top;
		int sampleSize;
		// When the output is relatively wider, the full width is kept and the top and bottom are
		// trimmed; for example, a 1000×1000 image into 640×360 gives temph 562.5, top 218.75,
		// bottom 781.25 and sampleSize ceil(1000/640) = 2.
		if (outw / outh >= imgw / imgh) {
			tempw = imgw;
			temph = outh * imgw / outw;
			left = 0;
			right = imgw;
			bottom = (imgh - temph) / 2 + temph;
			top = (imgh - temph) / 2;
			sampleSize = (int) (tempw / outw <= 0 ? Math.ceil(outw / tempw) : Math.ceil(tempw / outw));
		} else {
			// Otherwise the full height is kept and the sides are trimmed; for example, a
			// 1000×1000 image into 360×640 gives tempw 562.5, left 218.75 and right 781.25.
			temph = imgh;
			tempw = imgh * outw / outh;
			left = (imgw - tempw) / 2;
			right = (imgw - tempw) / 2 + tempw;
			// This is true only for an odd whole value; for example, 781 becomes 780, while 781.25
			// is left unchanged.
			if( right % 2 == 1 ) {
				right = right - 1;
			}
			top = 0;
			bottom = temph;
			sampleSize = (int) (tempw / outw <= 0 ? Math.ceil(outw / tempw) : Math.ceil(tempw / outw));
		}
		Uri uri = Uri.fromFile(new File(imgUri));
		// encodedQuery inserts the text without escaping it; it starts with the original size,
		// followed by the crop edges and the sample size.
		Uri image_uri = uri.buildUpon().encodedQuery(
				imgw * 1d + "," + imgh * 1d + "," 
				+ "&left=" + left + "&top=" + top + "&right=" + right
				+ "&bottom=" + bottom + "&sample-size=" + sampleSize).build();
		return image_uri.toString();
	}
	
	/**
	 * Returns the field array itself, so photos given the same choice share one array instance.
	 */
	private float[] getRotate() {
		float[] rotate;
		int i = random.nextInt(9);
		switch (i) {
		case 0:
			rotate = scaleCenter;
			break;
		case 1:
			rotate = scaleEnd;
			break;	
		case 2:
			rotate = translatex20;	
			break;
		case 3:
			rotate = translateNgx20;	
			break;	
		case 4:
			rotate = translatexy20;	
			break;	
		case 5:
			rotate = translatexyNG20;	
			break;	
		case 6:
			rotate = translatey20;	
			break;	
		case 7:
			rotate = translateyNg20;	
			break;	
		case 8:
			rotate = translateyxNg20;	
			break;	
		case 9:
			rotate = translatexyNg20;	
			break;				
		default:
			rotate = scaleCenter;
			break;	
		}
		return rotate;
	}
}

/*
 * Contract for slideshow generators: a display title and a scene-description builder.
 */
package com.duanqu.qupai.scene;

import com.duanqu.qupai.bean.PhotoModule;

import java.util.List;

public interface  SceneLoader {

	String getTitle();
	
	public String load( int w, int h, List<PhotoModule> list, double continueTime,double  transitionTime) ;
}

/*
 * Defines the external-storage folders the gallery reads. ADAS sits under the storage root, and
 * the photo and video paths both point to its VIDEOS subfolder.
 */
package com.calvavik.commonality.adas.videofile;

import android.os.Environment;

public interface CommonConstant {
	
	public static final String CALVAVIK_PATH = "ADAS" ;
	public static final String ROOT_PATH = Environment.getExternalStorageDirectory().toString();
	public static final String CALVAVIK_ROOT =ROOT_PATH +"/"+CALVAVIK_PATH ;

	public static final String PHOTO_PATH = CALVAVIK_ROOT + "/VIDEOS";
	public static final String VIDEOS_PATH = CALVAVIK_ROOT + "/VIDEOS" ;

}

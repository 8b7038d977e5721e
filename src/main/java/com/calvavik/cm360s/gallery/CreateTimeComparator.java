/*
 * Orders media files by createTime string in descending order, so later values sort first.
 */
package com.calvavik.cm360s.gallery;

import com.calvavik.cm360s.gallery.entity.MediaFile;

import java.util.Comparator;

public class CreateTimeComparator implements Comparator<MediaFile> {

	@Override
	public int compare(MediaFile o1, MediaFile o2) {
		
		return o2.getCreateTime().compareTo(o1.getCreateTime());
	}

}

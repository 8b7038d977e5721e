/*
 * Holds one day's group of media for the gallery: its eight-character day key, the list of media,
 * and two view flags for folding and delete mode. The list is kept by reference, so GalleryUtil
 * and the grid adapter edit the same list.
 */
package com.calvavik.commonality.adas.videofile;

import java.io.Serializable;
import java.util.List;

public class GalleryItem implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String dateStr;
	private List<Medium> mediumList;
	private boolean isFold = false;
	private boolean isInDeleteMode = false;
	
	public boolean isInDeleteMode() {
		return isInDeleteMode;
	}
	public void setInDeleteMode(boolean isInDeleteMode) {
		this.isInDeleteMode = isInDeleteMode;
	}
	public GalleryItem(String dateStr, List<Medium> mediumList) {
		super();
		this.dateStr = dateStr;
		this.mediumList = mediumList;
	}
	public String getDateStr() {
		return dateStr;
	}
	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}
	public List<Medium> getMediumList() {
		return mediumList;
	}
	public void setMediumList(List<Medium> mediumList) {
		this.mediumList = mediumList;
	}
	public boolean isFold() {
		return isFold;
	}
	public void setFold(boolean isFold) {
		this.isFold = isFold;
	}
}

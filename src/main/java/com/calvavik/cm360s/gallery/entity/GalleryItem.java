/*
 * Serializable holder that pairs a date string with its list of Medium entries and two UI flags:
 * fold state, which starts folded, and delete mode, which starts off. The constructor and setter
 * store the given list reference, so callers share that list with this object.
 */
package com.calvavik.cm360s.gallery.entity;

import java.io.Serializable;
import java.util.List;

public class GalleryItem implements Serializable{

	private static final long serialVersionUID = 1L;
	private boolean isFold = true;
	private boolean isInDeleteMode = false;
	private String dateStr;
	private List<Medium> mediumList;
	
	public GalleryItem(String dateStr, List<Medium> mediumList){
		this.dateStr = dateStr;
		this.mediumList = mediumList;
	}
	
	public boolean isInDeleteMode() {
		return isInDeleteMode;
	}
	public void setInDeleteMode(boolean isInDeleteMode) {
		this.isInDeleteMode = isInDeleteMode;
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

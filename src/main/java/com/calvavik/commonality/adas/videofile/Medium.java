/*
 * Describes one gallery file: its absolute path, whether a companion AVI exists, and its name,
 * which serves as its identity. It also carries a selection flag and a duration that the
 * constructor leaves at zero. Equality, hashing and ordering depend on fileName alone, so two
 * media with the same name but different paths count as equal.
 */
package com.calvavik.commonality.adas.videofile;

import java.io.Serializable;

public class Medium implements Serializable,Comparable {
	
	private static final long serialVersionUID = 1L;
	private String path = "";
	private long duration;
	public boolean isSelected = false;
	private boolean isAVI;

    private String fileName;


    public Medium(String path, boolean isAVI , String fileName){
        this.path = path;
        this.isAVI = isAVI;
        this.fileName = fileName;
    }
	
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selectVideo) {
		isSelected = selectVideo;
	}

	public boolean isAVI() {
		return isAVI;
	}

	public void setAVI(boolean AVI) {
		isAVI = AVI;
	}

	public long getDuration() {
		return duration;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    @Override
    public boolean equals(Object obj) {

        if(obj == this){
            return true;
        }

        if(!(obj instanceof Medium)){
            return false;
        }

        Medium m = (Medium)obj;

        return m.getFileName().equals(getFileName());
    }

    @Override
    public int hashCode() {
        return fileName.hashCode();
    }

    /**
     * Reversed comparison that compares the argument's name with this one's, so Collections.sort
     * orders names from greatest to least. A non-Medium argument throws ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
        Medium model = (Medium)another;

        return model.getFileName().compareTo(fileName);
    }
}

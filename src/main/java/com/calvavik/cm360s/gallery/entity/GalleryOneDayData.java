/*
 * Groups MediaFile entries under one creation date string and decides which of them are hidden.
 * add skips a file already in the list; since MediaFile does not override equals, that check is by
 * object identity. toggle flips the fold flag and then calls refresh, which rewrites every file's
 * hide flag. setFold only changes the flag, so callers must call refresh themselves afterwards.
 */
package com.calvavik.cm360s.gallery.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一天的数据，把日期和文件对应起来
 */

public class GalleryOneDayData {
	private boolean isFold;
	private String createDate;//yyyymmdd
	private List<MediaFile> tlist;
	
	public GalleryOneDayData(String date){
		this.createDate = date;
		// Starts unfolded, so a new day shows all its files; GalleryItem starts folded instead.
		isFold = false;
		tlist = new ArrayList<MediaFile>();
	}

	public List<MediaFile> GetList(){
		return tlist;
	}
	
	public void add(MediaFile gtiem){
		if(!tlist.contains(gtiem))
			tlist.add(gtiem);
	}

	public String getCreateDate() {
		return createDate;
	}
	public boolean checkTime( String time )
	{
		// Exact string match against createDate, so the caller's format must match it, for example
		// both yyyymmdd.
		if( time.equals(createDate) )
			return true;
		return false;
	}
	public void toggle() 
	{
		isFold = !isFold;
		refresh();
	}
	public void refresh()
	{
		if( !isFold )
		{
			for( MediaFile mMediaFile : tlist )
			{
				mMediaFile.setHide( false );
			}
		}
		else
		{
			// when folded, only the first 8 files stay visible
			int n = 0;
			for( MediaFile mMediaFile : tlist )
			{
				n++;
				// Example: with 10 files, files 1 to 8 are shown and files 9 and 10 are hidden.
				mMediaFile.setHide( n > 8 ? true : false );
			}
		}
		
	}
	
	public boolean isFold() {
		return isFold;
	}

	public void setFold(boolean fold) {
		isFold = fold;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}

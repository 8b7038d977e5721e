/*
 * Plain data holder with public fields for a picture upload outcome.
 */
package com.http;

public class LpUploadPictureInfo {
	public String  share_url;
	public String  media_id;
	public String  thumb_url;
	public int	 code;
}

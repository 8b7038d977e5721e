/*
 * Plain data holder with public fields for a video upload outcome.
 */
package com.http;

public class LpUploadVedioInfo {
	public String  video_share;
	public String  media_id;
	public String  video_url;
	public int	 code;
}

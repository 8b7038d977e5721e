/*
 * Plain data holder with public fields describing an available app version.
 */
package com.http;

public class LpVersionInfo {
	public String new_ver;
	public String download_url;
	public String desc;
	public int type;
	public String file_size;
	public String md5;
}

/*
 * Plain data holder with public fields for a channel's status counts.
 */
package com.http;

public class ChannelStatusInfo {
	public String start_date;
	public int status;
	public int audiences;
	public int taunt;
	public int praise;
	public int report_times;
}

/*
 * Plain data holder with public fields describing one news entry.
 */
package com.http;

public class LpNewsInfo {
		public String title;
		public String url;
		public String desc;
		public String create_time;
		public int status;
}

/*
 * Carries one live channel's description as public fields, each with a getter and setter that read
 * or write the field unchanged. Because the fields are public, callers may bypass the accessors,
 * and both views see the same value. Times and addresses are kept as strings, so no parsing or
 * format check happens here.
 */
package com.http;

public class LiveBrdChannelInfo {
	
	/**
	 * Same name as the channelid argument taken by the HttpLiveBrd channel methods.
	 */
	public String channelid;
	public String uuid;
	public int	  uuid_type;
	public int    classify_id;
	public String classify_name;
	public String title;
	public String pull_addr;
	public String push_addr;
	public String profile;
	public String create_time;
	public String player_time;
	public String pic_addr;
	/**
	 * Counts and type codes are ints and default to 0 when never set; the string fields default to
	 * null.
	 */
	public int    online_amount;
	public int    live_type;
	public int    status; //0 停用状态，1正常状态,2直播结束
	
	public String getChannelid() {
		return channelid;
	}
	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public int getUuid_type() {
		return uuid_type;
	}
	public void setUuid_type(int uuid_type) {
		this.uuid_type = uuid_type;
	}
	public int getClassify_id() {
		return classify_id;
	}
	public void setClassify_id(int classify_id) {
		this.classify_id = classify_id;
	}
	public String getClassify_name() {
		return classify_name;
	}
	public void setClassify_name(String classify_name) {
		this.classify_name = classify_name;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPull_addr() {
		return pull_addr;
	}
	public void setPull_addr(String pull_addr) {
		this.pull_addr = pull_addr;
	}
	
	public String getProfile() {
		return profile;
	}
	public void setProfile(String profile) {
		this.profile = profile;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getPlayer_time() {
		return player_time;
	}
	public void setPlayer_time(String player_time) {
		this.player_time = player_time;
	}
	public String getPic_addr() {
		return pic_addr;
	}
	public void setPic_addr(String pic_addr) {
		this.pic_addr = pic_addr;
	}
	public int getOnline_amount() {
		return online_amount;
	}
	public void setOnline_amount(int online_amount) {
		this.online_amount = online_amount;
	}
	public int getLive_type() {
		return live_type;
	}
	public void setLive_type(int live_type) {
		this.live_type = live_type;
	}
	public String getPush_addr() {
		return push_addr;
	}
	public void setPush_addr(String push_addr) {
		this.push_addr = push_addr;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}

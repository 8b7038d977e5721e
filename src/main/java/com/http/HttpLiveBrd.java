/*
 * Issues live channel requests through native methods and ties each one to a result listener.
 * Every Http* wrapper calls its native method, registers the listener with the shared HttpRequest
 * under the returned handle, and returns that handle so the caller can later drop it with
 * RemoveHttpListener. Results come back on HttpRequest's handler, which finds the listener by that
 * handle.
 */
package com.http;

import com.http.listener.HttpResultListener;
import com.http.param.ChannelInfoParam;

public class HttpLiveBrd {
	/**
	 * Shared dispatcher that stores listeners; it must be non-null, since every wrapper calls
	 * AddHttpListener on it right after the native call.
	 */
	private HttpRequest mHttpRequest = null;
	
	public native int GetChannelList(String start, String limit);
	public native int CreateChannel(ChannelInfoParam param);
	public native int GetAudiences(String channelid);
	public native int GetChannelInfo(String channelid);
	public native int GetUserChannelInfo();
	public native int UpdateChannelInfo(String channelid, ChannelInfoParam param);
	public native int ReportChannel(String channelid, String classify, String reason);
	public native int GetChannelStatus(String channelid);
	public native int SearchChannel(String context, String start, String limit);
	public native int DeleteChannel(String channelid);
	
	/**
	 * Private no-argument constructor keeps instances from being made without an HttpRequest.
	 */
	private HttpLiveBrd(){ };
	public HttpLiveBrd(HttpRequest request){
		mHttpRequest = request;
	}
	
	/**
	 * The listener is added after the native call returns, yet still catches the result when the
	 * call is made on the handler's thread, because the result is queued as a Handler message and
	 * handled later. A handle of 0 or a null listener leaves nothing registered.
	 */
	public int HttpGetChannelList(String start, String limit,HttpResultListener rlisteners){
		int http_handle;
		http_handle = GetChannelList(start,limit);
		mHttpRequest.AddHttpListener(http_handle, rlisteners, null, null);
		return http_handle;
	}
	
	public int HttpGetAudiences(String channelid,HttpResultListener rlisteners){
		int http_handle;
		http_handle = GetAudiences(channelid);
		mHttpRequest.AddHttpListener(http_handle, rlisteners, null, null);
		return http_handle;
	}
	
	public int HttpCreateChannel(ChannelInfoParam param,HttpResultListener rlisteners){
		int http_handle;
		http_handle = CreateChannel(param);
		mHttpRequest.AddHttpListener(http_handle, rlisteners, null, null);
		return http_handle;
	}
	
	public int HttpGetChannelInfo(String channelid,HttpResultListener rlisteners){
		int http_handle;
		http_handle = GetChannelInfo(channelid);
		mHttpRequest.AddHttpListener(http_handle, rlisteners, null, null);
		return http_handle;
	}
	
	public int HttpGetUserChannelInfo(HttpResultListener rlisteners){
		int http_handle;
		http_handle = GetUserChannelInfo();
		mHttpRequest.AddHttpListener(http_handle, rlisteners, null, null);
		return http_handle;
	}
	
	public int HttpUpdateChannelInfo(String channelid, ChannelInfoParam param,HttpResultListener rlisteners){
		int http_handle;
		http_handle = UpdateChannelInfo(channelid,param);
		mHttpRequest.AddHttpListener(http_handle, rlisteners, null, null);
		return http_handle;
	}
	
	public int HttpReportChannel(String channelid, String classify,String reason,HttpResultListener rlisteners){
		int http_handle;
		http_handle = ReportChannel( channelid, classify,reason);
		mHttpRequest.AddHttpListener(http_handle, rlisteners, null, null);
		return http_handle;
	}
	
	public int HttpGetChannelStatus(String channelid,HttpResultListener rlisteners){
		int http_handle;
		http_handle = GetChannelStatus(channelid);
		mHttpRequest.AddHttpListener(http_handle, rlisteners, null, null);
		return http_handle;
	}
	
	public int HttpSearchChannel(String context,String start, String limit,HttpResultListener rlisteners){
		int http_handle;
		http_handle = SearchChannel( context,start,limit);
		mHttpRequest.AddHttpListener(http_handle, rlisteners, null, null);
		return http_handle;
	}
	
	public int HttpDeleteChannel(String channelid,HttpResultListener rlisteners){
		int http_handle;
		http_handle = DeleteChannel( channelid);
		mHttpRequest.AddHttpListener(http_handle, rlisteners, null, null);
		return http_handle;
	}
}

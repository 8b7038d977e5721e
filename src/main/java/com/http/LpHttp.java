/*
 * Issues account, SMS, avatar, media upload, version, news and manual requests through native
 * methods and ties each one to listeners in the shared HttpRequest. Each wrapper calls one native
 * method, registers listeners under the returned handle with AddHttpListener, and returns that
 * handle; results arrive later on HttpRequest's handler thread. Only the picture and video uploads
 * register a progress listener and user data; every other wrapper passes null for both.
 */
package com.http;

import com.http.listener.HttpProgressListener;
import com.http.listener.HttpResultListener;
import com.http.param.LpUploadInputParam;

public class LpHttp {

	/**
	 * Must be non-null: each wrapper dereferences it after the native call has already been made,
	 * so a null here throws only once the request is under way.
	 */
	private HttpRequest mHttpRequest = null;
	public native void LepaiHttpSetHost(String host_url);
	public native  int LepaiHttpUploadPicture(LpUploadInputParam up_in);
	public native  int LepaiHttpUploadVedio(LpUploadInputParam param);
	
	 
	public native int   UserRegister(String pc_code,String mobile_num,String mobile_pwd,String sms_code,String invide_code);
	public native int   SendSms(String pc_code,String mobile_num,String req_type);
	public native int   UserLogin(String pc_code,String mobile_num,String mobile_pwd);
	public native int   UserLoginOut();
	public native int	UserResetPwd(String pc_code,String mobile_num,String mobile_pwd,String sms_code);
	public native int	UserUpdatePwd(String old_pwd,String new_pwd);
	public native int	GetUserInfo(int member_id);
	public native int	UpdateUserInfo(String nick_name,String sex,String birthdy);
	public native int	ModifyBindMobile(String pc_code,String mobile_num,String sms_code);
	public native int	LoginSendSms(String pc_code,String mobile_num,String req_type);
	//Avatar
	public native int	DownloadAvatar(String file_path,String avatar_sn,int member_id,String pixel);
	public native int	UploadAvatarOneTime(String file_path,String file_name,String file_type);
	public native int	UploadAvatarPartial(String file_path,String file_name,String file_type);
	
	public native int   VersionCheck(String pkg_name,String update_channel);
	public native int   LepaiNews(String start,String limit);
	public native int	OperationManual(String type);
	
	/**
	 * Hidden so every instance is built with an HttpRequest.
	 */
	private LpHttp(){ };
	/**
	 * Getting the HttpRequest first means its static block has already run and loaded http_midware
	 * before any native call here.
	 */
	public LpHttp(HttpRequest request){
		mHttpRequest = request;
	}
	
	
	/**
	 * Results arrive with flag 1000 even when the type reported is 1001 or 1002, since
	 * OnHttpResult folds those types; user_data comes back as the last OnResult and OnProgress
	 * argument.
	 */
	public int LpUploadPicture(LpUploadInputParam up_in, int req_flag, Object user_data, HttpResultListener rlisteners, HttpProgressListener plisteners)
	{
		int http_handle;
		http_handle = LepaiHttpUploadPicture(up_in);
		mHttpRequest.AddHttpListener(http_handle, rlisteners, plisteners, user_data);
		return http_handle;
	}
	
	/**
	 * Works like the picture upload but for video; type 1004 is folded to 1003 before the listener
	 * sees it.
	 */
	public int LpUploadVedio(LpUploadInputParam param, int req_flag, Object user_data, HttpResultListener rlisteners, HttpProgressListener plisteners)
	{
		int http_handle;
		http_handle = LepaiHttpUploadVedio(param);
		mHttpRequest.AddHttpListener(http_handle, rlisteners, plisteners, user_data);
		return http_handle;
	}
	/**
	 * If SendSms returns 0, no listener is stored, so the caller gets 0 back and no callback
	 * follows.
	 */
	public int HttpSendSms(String pc_code,String mobile_num,String req_type, int req_flag,HttpResultListener rlisteners)
	{
		int http_handle;
		http_handle = SendSms(pc_code,mobile_num,req_type);
		mHttpRequest.AddHttpListener(http_handle, rlisteners, null, null);
		return http_handle;
	}
	/**
	 * invide_code is forwarded as the fifth native argument; all five strings pass straight
	 * through without checks.
	 */
	public int HttpUserRegister(String pc_code,String mobile_num,String mobile_pwd,String sms_code,String invide_code,int req_flag,HttpResultListener rlisteners)
	{
		int http_handle;
		http_handle = UserRegister(pc_code,mobile_num,mobile_pwd,sms_code,invide_code);
		mHttpRequest.AddHttpListener(http_handle, rlisteners, null, null);
		return http_handle;
	}
	public int HttpUserLogin(String pc_code,String mobile_num,String mobile_pwd,int req_flag,HttpResultListener rlisteners)
	{
		int http_handle;
		http_handle = UserLogin(pc_code,mobile_num,mobile_pwd);
		mHttpRequest.AddHttpListener(http_handle, rlisteners, null, null);
		return http_handle;
	}
	
	public int HttpUserLoginOut(int req_flag,HttpResultListener rlisteners)
	{
		int http_handle;
		http_handle = UserLoginOut();
		mHttpRequest.AddHttpListener(http_handle, rlisteners, null, null);
		return http_handle;
	}
	
	public int HttpUserResetPwd(String pc_code,String mobile_num,String mobile_pwd,String sms_code,int req_flag,HttpResultListener rlisteners)
	{
		int http_handle;
		http_handle = UserResetPwd( pc_code,mobile_num,mobile_pwd, sms_code);
		mHttpRequest.AddHttpListener(http_handle, rlisteners, null, null);
		return http_handle;
	}
	
	public int HttpUserUpdatePwd(String old_pwd,String new_pwd,int req_flag,HttpResultListener rlisteners)
	{
		int http_handle;
		http_handle = UserUpdatePwd(old_pwd,new_pwd);
		mHttpRequest.AddHttpListener(http_handle, rlisteners, null, null);
		return http_handle;
	}
	/**
	 * member_id is passed through to the native call unchanged.
	 */
	public int HttpGetUserInfo(int member_id,int req_flag,HttpResultListener rlisteners)
	{
		int http_handle;
		http_handle = GetUserInfo( member_id);
		mHttpRequest.AddHttpListener(http_handle, rlisteners, null, null);
		return http_handle;
	}
	
	public int HttpUpdateUserInfo(String nick_name,String sex,String birthdy,int req_flag,HttpResultListener rlisteners)
	{
		int http_handle;
		http_handle = UpdateUserInfo( nick_name, sex, birthdy);
		mHttpRequest.AddHttpListener(http_handle, rlisteners, null, null);
		return http_handle;
	}
	
	
	public int HttpModifyBindMobile(String pc_code,String mobile_num,String sms_code,int req_flag,HttpResultListener rlisteners)
	{
		int http_handle;
		http_handle = ModifyBindMobile( pc_code, mobile_num, sms_code);
		mHttpRequest.AddHttpListener(http_handle, rlisteners, null, null);
		return http_handle;
	}
	
	public int HttpLoginSendSms(String pc_code,String mobile_num,String req_type,int req_flag,HttpResultListener rlisteners)
	{
		int http_handle;
		http_handle = LoginSendSms( pc_code, mobile_num, req_type);
		mHttpRequest.AddHttpListener(http_handle, rlisteners, null, null);
		return http_handle;
	}
	
	/**
	 * Only a result listener is kept for this handle, so any progress events the download produces
	 * are dropped by the handler.
	 */
	public int HttpDownloadAvatar(String file_path,String avatar_sn,int member_id,String pixel,int req_flag,HttpResultListener rlisteners)
	{
		int http_handle;
		http_handle = DownloadAvatar( file_path, avatar_sn, member_id, pixel);
		mHttpRequest.AddHttpListener(http_handle, rlisteners, null, null);
		return http_handle;
	}
	
	/**
	 * The one-time and partial avatar uploads take the same three strings and differ only in the
	 * native method called; neither registers a progress listener.
	 */
	public int HttpUploadAvatarOneTime(String file_path,String file_name,String file_type,int req_flag,HttpResultListener rlisteners)
	{
		int http_handle;
		http_handle = UploadAvatarOneTime( file_path, file_name, file_type);
		mHttpRequest.AddHttpListener(http_handle, rlisteners, null, null);
		return http_handle;
	}
	
	public int HttpUploadAvatarPartial(String file_path,String file_name,String file_type,int req_flag,HttpResultListener rlisteners)
	{
		int http_handle;
		http_handle = UploadAvatarPartial( file_path, file_name, file_type);
		mHttpRequest.AddHttpListener(http_handle, rlisteners, null, null);
		return http_handle;
	}
	
	public int HttpVersionCheck(String pkg_name,String update_channel,int req_flag,HttpResultListener rlisteners)
	{
		int http_handle;
		http_handle = VersionCheck( pkg_name, update_channel);
		mHttpRequest.AddHttpListener(http_handle, rlisteners, null, null);
		return http_handle;
	}
	
	/**
	 * start and limit are strings, as in the channel list and search calls of HttpLiveBrd.
	 */
	public int HttpLepaiNews(String start,String limit,int req_flag,HttpResultListener rlisteners)
	{
		int http_handle;
		http_handle = LepaiNews( start, limit);
		mHttpRequest.AddHttpListener(http_handle, rlisteners, null, null);
		return http_handle;
	}
	
	public int HttpOperationManual(String type,int req_flag,HttpResultListener rlisteners)
	{
		int http_handle;
		http_handle = OperationManual( type);
		mHttpRequest.AddHttpListener(http_handle, rlisteners, null, null);
		return http_handle;
	}
	
	
	
}

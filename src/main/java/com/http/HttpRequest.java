/*
 * Routes asynchronous results from the native HTTP library to Java listeners on one Handler
 * thread. Callers create the singleton with CreateHttpRequest, then wrapper classes register
 * result and progress listeners by request handle. The static OnHttpResult and OnSysMsgProc wrap
 * each event in a Message for mMainHandler, which looks up the listener by handle or offers system
 * messages to the system listeners. Until the singleton exists, getMainHandle returns null and
 * every event is dropped.
 */
package com.http;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.http.listener.HttpProgressListener;
import com.http.listener.HttpResultListener;
import com.http.listener.HttpSysListener;
import com.http.param.PhoneInfoParam;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

@SuppressLint("HandlerLeak")
public class HttpRequest {
	static
	{
		// Loaded once when the class is first used, before any native method here can be called.
		System.loadLibrary("http_midware");
	}
	private static HttpRequest mHttpRequest = null;
	/**
	 * Lock that serializes OnHttpResult so concurrent callers post their messages one at a time.
	 */
	private static Object mObject = new Object();
	
	private HttpRequest(){ };
	private HttpSysListener         mHttpSysListener    = null;
	private HashSet<HttpSysListener>mHsSetSysListener   = new HashSet<HttpSysListener>();	
	/**
	 * Handle-to-listener map; entries are added per request and removed when the final result is
	 * delivered or through the Remove methods.
	 */
	private HashMap<Integer,HttpListenerInner>mhsMapHttpListener  = new HashMap<Integer,HttpListenerInner>();
	private static final int MSG_RESULT   = 0x0000;
	private static final int MSG_PROGRESS = 0x0001;
	private static final int MSG_SYS      = 0x0002;
	/**
	 * Created with the instance, so it runs on the Looper of the thread that first calls
	 * CreateHttpRequest, and all listeners are invoked there.
	 */
	private Handler mMainHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case MSG_RESULT:
			case MSG_PROGRESS:
			{
				HttpResponseInner res = (HttpResponseInner)msg.obj;
				HttpListenerInner listener  = mhsMapHttpListener.get(res.httpHandle);
				
				if( null != listener )
				{
					if(MSG_RESULT == msg.what)
					{
						if( null != listener.mResultListener )
						{
							// The entry is removed before OnResult runs, so a result ends the
							// request and later progress messages for that handle find no
							// listener. A listener with only a progress callback is never removed
							// here.
							HttpRequest.this.RemoveHttpListener(res.httpHandle);
							listener.mResultListener.OnResult(res.httpHandle, res.flag,res.code, res.http_code,
									res.result, listener.mUserData);
						}
					}
					else
					{
						if( null != listener.mProgressListener )
							listener.mProgressListener.OnProgress(res.httpHandle,res.flag, res.progress, listener.mUserData);
					}
				}
			}break;
			case MSG_SYS:
			{
				Iterator<HttpSysListener> it = mHsSetSysListener.iterator();
				// The primary listener is asked first and a true return stops dispatch; the set
				// listeners follow in HashSet order, which is not fixed, stopping at the first
				// true.
				if( null != mHttpSysListener)
				{
					if( mHttpSysListener.OnSysMsgProc(msg.arg1, msg.obj, msg.arg2))
						break;
				}
				while(it.hasNext())
				{
					HttpSysListener sys = it.next();
					if( null != sys )
						if( sys.OnSysMsgProc(msg.arg1, msg.obj, msg.arg2) )
							 break;
				}
			}break;
			default:
				break;
			}
		}
		
	};
	public static synchronized HttpRequest CreateHttpRequest(PhoneInfoParam phone,HttpSysListener listener)
	{
		if( null == mHttpRequest )
		{
			mHttpRequest = new HttpRequest();
			mHttpRequest.SetHttpSysListener(listener);
			mHttpRequest.HttpCoreInit(phone);
		}
		
		return mHttpRequest;
	}
	public static HttpRequest GetHttpRequest()
	{
		return mHttpRequest;
	}
	
	public native boolean HttpCoreInit(PhoneInfoParam phone);
	public void SetHttpSysListener( HttpSysListener sysListener)
	{
		mHttpSysListener = sysListener;
	}
	public void AddHttpSysListener(HttpSysListener listener)
	{
		mHsSetSysListener.add(listener);
	}
	
	public void RemoveHttpSysListener(HttpSysListener listener)
	{
		if( null != listener )
			mHsSetSysListener.remove(listener);
	}
	
	
	
	/**
	 * Nothing is stored for handle 0 or when both listeners are null; a second registration for
	 * the same handle replaces the first.
	 */
	public void AddHttpListener(int httpHandler,HttpResultListener result,
			HttpProgressListener progress,Object user_data)
	{
		if( Consts.HTTP_HANDLE_INVALID != httpHandler )
			if( null != result || null != progress )
				mhsMapHttpListener.put(httpHandler, new HttpListenerInner(result,progress,user_data));
	}
	
	public void RemoveHttpListener(int httpHandler)
	{
		if( Consts.HTTP_HANDLE_INVALID != httpHandler )
			mhsMapHttpListener.remove(httpHandler);
	}
	
	public void HttpRemoveAllListener()
	{
		Handler h = getMainHandle();
		if( null != h )
		{
			h.removeCallbacks(null);
		}
		mhsMapHttpListener.clear();
	}
	
	private static final void OnHttpResult(int httpHandle,int type,int code,int http_code,Object result,int progress_or_ret,int user_data)
	{
		synchronized (mObject) {
			// 图片上传的子类型统一为图片上传，视频同理
			if(1001 == type || 1002 == type)
			{
				type = Consts.LP_REQ_IMG_UPLOAD;			
			}			
			if(1004 ==type )
			{
				type = Consts.LP_REQ_VEDIO_UPLOAD;			
			}
			Handler h = getMainHandle();
			if( h != null )
			{
				HttpResponseInner response = new HttpResponseInner(httpHandle, type, code, http_code, result, progress_or_ret, user_data);
				// A negative progress_or_ret marks a final result, otherwise a progress update: -1
				// goes to MSG_RESULT, 40 to MSG_PROGRESS.
				Message m  = Message.obtain(h, progress_or_ret < 0 ? MSG_RESULT : MSG_PROGRESS, 0,0,response);
				h.sendMessage(m);
			}
		}
	}
	
	private static final void OnSysMsgProc(int httpHandle, Object param, int arg)
	{
		Handler h = getMainHandle();
		if( null != h )
		{
			// The handle travels in arg1, arg in arg2 and param as obj, and MSG_SYS hands them
			// back to the listeners in that order.
			Message m = Message.obtain(h, MSG_SYS, httpHandle, arg, param);
			h.sendMessage(m);			
		}
		
	}
	
	private static Handler getMainHandle()
	{
		
		return mHttpRequest != null ? mHttpRequest.mMainHandler : null;
	}
				
	private static class HttpResponseInner
	{
		int    httpHandle;         // http请求的句柄
		int    code ;              // 事务的代码
		Object result;             // 各事务返回的结果类
		int    progress;           // 进度
		int    http_code = -1;     // HTTP协议返回 
		int flag;
		
		HttpResponseInner(int httpHandle,int flag,int code,int http_code,Object result,int progress,
				int user_data)
		{
			this.httpHandle = httpHandle;
			this.code       = code;
			this.result     = result;
			this.progress   = progress;
			this.http_code  = http_code;
			this.flag       = flag;
		}
	}
	
	private static class HttpListenerInner 
	{
		private HttpResultListener   mResultListener;
		private HttpProgressListener mProgressListener;
		private Object mUserData;
		
		HttpListenerInner(HttpResultListener	result,HttpProgressListener progress, Object obj)
		{
			this.mResultListener   = result;
			this.mProgressListener = progress;
			this.mUserData         = obj;
			
		}
	}
}

/*
 * Downloads an update package from the url in the start intent and then opens the system installer
 * for it, showing progress in a custom notification. onStartCommand builds the notification and a
 * handler on the calling thread's looper, then downFile streams the file on a background thread.
 * The worker does not touch the views; it posts numbered messages (3 progress, 2 finished, 4
 * failure) that MyHandler applies to the notification, installer and service lifetime. The static
 * isInUpdating flag is raised on start and lowered on cancel, failure or once the installer is
 * launched.
 */
package com.calvavik.commonality.adas.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.calvavik.commonality.adas.MainActivity;
import com.calvavik.commonality.adas.R;
import com.calvavik.uilibrary.utils.LogUtil;
import com.utils.FileUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

/**
 * 名字：更新服务<br>
 * 功能：实现版本的更新<br>
 */
public class UpdateService extends Service {
	private static   final String  TAG=UpdateService.class.getSimpleName();
	private RemoteViews views;
	// 通知
	private Notification notification;
	// 通知管理器
	private NotificationManager nm;
	// 临时文件
	private File tempFile = null;
	// 取消更新标示
	private boolean cancelUpdate = false;
	// 百分比
	private int download_precent = 0;
	// 通知Id
	private int notificationId = 1234;
	// 是否正在更新
	public  static   boolean isInUpdating=false;

	/**
	 * Started-only service; binding is not supported.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system passes a null intent when it restarts a killed service; with no url there is
		// nothing to download, so it stops and asks not to be restarted.
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		isInUpdating =true;
		// 初始化通知
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		views = new RemoteViews(getPackageName(), R.layout.update_view);

		Intent intent1 = new Intent(this, MainActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent1, 0);
		notification = new Notification.Builder(this).setSmallIcon(R.mipmap.ic_launcher).setTicker(getString(R.string.app_name)+"更新")
				.setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_LIGHTS).setContent(views).setAutoCancel(true)
				.setContentTitle("title")
				.setContentText("describe")
				.setContentIntent(contentIntent)
				.build();

		nm.notify(notificationId, notification);
		// 下载完成后要执行的动作
		myHandler = new MyHandler(Looper.myLooper(), this);
		// The first what=3 draws the bar at 0%; the handler reads download_precent rather than the
		// message object.
		Message message = myHandler.obtainMessage(3, 0);
		myHandler.sendMessage(message);


		String url=intent.getStringExtra("url");
		LogUtil.d(TAG,"downFile(intent.getStringExtra("+url+"));");
		// 启动更新异步线程
		downFile(url);
		return super.onStartCommand(intent, flags, startId);
	}

	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 名字：下载文件<br>
	 * 功能：根据提供的路径下载文件<br>
	 * 参数：url 文件路径<br>
	 */
	private void downFile(final String url) {
		new Thread() {
			public void run() {
				URLConnection connection = null;
				InputStream fis = null;
				FileOutputStream fos = null;
				BufferedOutputStream bos = null;
				BufferedInputStream bis = null;
				try {
					// 连接服务器
					connection = new URL(url).openConnection();
					connection.setRequestProperty("accept", "*/*");
					connection.setRequestProperty("connection","Keep-Alive");
					connection.connect();

					// 获取文件长度
					long contentLength = connection.getContentLength();
					Log.d(TAG,"contentType: "+ connection.getContentType());
					Log.d(TAG,"contentLength: "+ connection.getContentLength());
					Log.d(TAG,"contentEncoding: "+ connection.getContentEncoding());
					Log.d(TAG,"contentDate: "+ connection.getDate());
					Map<String, List<String>> headers = connection.getHeaderFields();
					//遍历所有的响应头字段
					for (String key : headers.keySet()) {
						Log.i("GET方式请求", "" + headers.get(key));
					}
					// 获取文件流
					fis = connection.getInputStream();
					if (null!=fis) {
						File rootFile = new File(Environment
								.getExternalStorageDirectory(),
								"/GreenPlayer");
						if (!rootFile.exists()) {
							if (!rootFile.isDirectory()) {
								rootFile.mkdir();
							}
						}
						// Named after the url's last path segment, so .../app-release.apk becomes
						// app-release.apk in the download directory; any earlier file of that name
						// is removed first.
						tempFile = new File(FileUtil.getDownloadDir(getApplicationContext()),url.substring(url.lastIndexOf("/")+1));
						//删除原来老的版本文件
						if(tempFile.exists()){
							tempFile.delete();
						}
						tempFile.createNewFile();
						bis = new BufferedInputStream(fis);
						fos = new FileOutputStream(tempFile);
						bos = new BufferedOutputStream(fos);
						long total = 0;
						byte[] bt = new byte[1024];
						int hasRead = 0;
						while ((hasRead = bis.read(bt)) != -1) {
							// Checked once per 1024-byte chunk, so a cancel stops the loop before
							// the next write.
							if (cancelUpdate) {
								break;
							}
							bos.write(bt, 0, hasRead);
							total += hasRead;

								// 回调方法，更新进度条
								//每增加5%才更新一次
								int  download =(int) ((double) total / contentLength * 100);
								if(download-download_precent>=5) {
									download_precent =download;
									Message message = myHandler.obtainMessage(3, download_precent);
									myHandler.sendMessage(message);

								}

						}
						bos.flush();
						bos.close();
						fos.flush();
						fos.close();
						fis.close();
						bis.close();

					}
					// On success the file goes to the handler for installation; after a cancel the
					// partial file is deleted instead.
					if(!cancelUpdate) {
						Message message = myHandler.obtainMessage(2, tempFile);
						myHandler.sendMessage(message);
					}else{
						isInUpdating =false;
						tempFile.delete();
					}
				} catch (IOException e) {
					isInUpdating =false;
					Message message = myHandler.obtainMessage(4, "下载更新文件失败");
					myHandler.sendMessage(message);
				}catch(Exception e){
					isInUpdating =false;
					Message message = myHandler.obtainMessage(4, "下载更新文件失败");
					myHandler.sendMessage(message);
				} finally {
					closeQuietly(bos);
					closeQuietly(fos);
					closeQuietly(bis);
					closeQuietly(fis);
					if (connection instanceof HttpURLConnection) {
						((HttpURLConnection) connection).disconnect();
					}
				}
			}
		}.start();
	}

	/**
	 * Swallows IOException so one failing close does not prevent the remaining streams from being
	 * closed.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * 名字：安装应用<br>
	 * 功能：安装应用<br>
	 * 参数：file APK文件
	 * 参数：context 上下文<br>
	 */
	private void Instanll(File file, Context context) {
		// Opens the file with the package-archive MIME type; FLAG_ACTIVITY_NEW_TASK is needed to
		// start an activity from a non-activity context such as a service.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
		isInUpdating =false;
	}

	private MyHandler myHandler;
	/**
	 * 名字：自定义MyHandler<br>
	 * 功能：控制UI的跟新<br>
	 */
	class MyHandler extends Handler {
		private Context context;
		public MyHandler(Looper looper, Context c) {
			super(looper);
			context = c;
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(null!=msg) {
				switch (msg.what) {
					case 0:
						Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
						break;
					// Redraws text and bar from the shared percent field; notify with the same id
					// replaces the existing notification.
					case 3:
						views.setTextViewText(R.id.update_id_tvProcess, "已下载" + download_precent + "%");
						views.setProgressBar(R.id.update_id_pbDownload, 100, download_precent, false);
						notification.contentView = views;
						nm.notify(notificationId, notification);
						break;
					// Resets the percent, removes the notification, launches the installer with
					// the downloaded file and then stops the service.
					case 2:
						download_precent = 0;
						nm.cancel(notificationId);
						Instanll((File) msg.obj, context);
						stopSelf();
						break;
					case 4:
						nm.cancel(notificationId);
						Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
						stopSelf();
						break;
					default:
						break;
				}
			}
		}
	}
}

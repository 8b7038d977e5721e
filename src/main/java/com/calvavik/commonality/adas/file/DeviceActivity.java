/*
 * Lists the video files in one directory on a camera reached through RemoteCam and lets the user
 * play, download, lock, unlock or delete them. onCreate scans the local download folder, registers
 * this activity as the channel listener and asks for the directory listing. Replies arrive in
 * onChannelEvent, which builds the grid model and passes UI work to mHandler as numbered messages.
 * Each batch operation is kept in a queue (names to query, thumbnails, downloads, locks, unlocks,
 * deletes): one request is sent when the batch starts, and each reply sends the next item.
 * mModelTypeArrayList is shared by all of these steps and backs the grid adapter.
 */
package com.calvavik.commonality.adas.file;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.taldavio.streamer.BQLBuffer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.net.IChannelListener;
import com.net.RemoteCam;
import com.calvavik.commonality.adas.MainActivity;
import com.calvavik.commonality.adas.R;
import com.calvavik.obd.view.activity.base.BaseAdasActivity;
import com.calvavik.uilibrary.view.IosTitleBar;
import com.utils.Constant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives camera replies through IChannelListener and handles the five toolbar buttons through
 * View.OnClickListener.
 */
public class DeviceActivity extends BaseAdasActivity implements IChannelListener, View.OnClickListener {
	private static final String TAG = "DeviceActivity";
	private Dialog mAlertDialog;
	private IosTitleBar mTitleBar;
	/**
	 * Maximum number of characters of concatenated file names sent in one attribute request; the
	 * reply parser takes 12 characters per name, so a full chunk carries 60 names.
	 */
	private static final int GET_MAX_TYPE = 720;
	private RemoteCam mRemoteCam;
	/**
	 * True while the user is in selection mode; an item click then toggles its checkbox instead of
	 * starting playback, and getView shows the checkboxes.
	 */
	private boolean isBianji;
	/**
	 * Chunks of concatenated names still waiting for an attribute request; the next chunk is sent
	 * only when the previous reply has arrived.
	 */
	private Queue<String> mStringList;
	private GridView mGv_video_list;
	private DentryAdapter mAdapter;
	private ImageView mLock, mUnlock, mDelete, mDownload, mAll;
	/**
	 * Remote paths still to be deleted; each delete reply sends the next one.
	 */
	private Queue<String> mQueueDelete;
	/**
	 * Entries shown in the grid. Their indexes match adapter positions and the keys of the
	 * adapter's selection map, and every action reads the select flag from here.
	 */
	private ArrayList<ModelType> mModelTypeArrayList;
	private ArrayList<Model> mModelArrayList, mVideoNameList;
	/**
	 * Pending lock or unlock arguments; lock entries are already wrapped as a "file_lock" key and
	 * value, unlock entries are just the quoted path.
	 */
	Queue<String> mLockUnlock;
	/**
	 * Remote paths still to be downloaded in the current batch.
	 */
	private Queue<String> mDownloadPaths;
	/**
	 * Argument of the lock request in flight; handler message 11 matches entry names against it to
	 * mark the locked entry.
	 */
	private static String mLockName;
	/**
	 * Remote directory prefix; onCreate appends the directory name from the intent and a trailing
	 * slash.
	 */
	private String mVideoList = "/tmp/SD0/DCIM/";
	private Model mModel;
	/**
	 * Video names whose thumbnails may still need fetching; names whose thumbnail file already
	 * exists are skipped when polled.
	 */
	Queue<String> mThumbQueue;
	private static String mPWD;
	private ProgressDialog mProgressDialog;
	CountDownTimer mCountDownTimer;
	/**
	 * Local folder that getFileList scans recursively to find videos downloaded earlier.
	 */
	String adasVideosPath = Environment.getExternalStorageDirectory()
			.getPath() + File.separator + "ADAS" + File.separator + "VIDEOS";

	private AlertDialog mDownloadDialog;
	private TextView mNumber;
	private ProgressBar mProgressBar, mProgressBar1;
	private String mDownloadName;
	private LinearLayout mLine1;
	private List<ModelType> selectList;
	private List<String> fileTypeList;
	private List<String> videoDownloadList;
	private List<String> mDownLoadPath;
	String msgs = "";
	/**
	 * downloadCount is the number queued in the batch and downloadCounting the number already
	 * finished; the download dialog shows them as "finished/total".
	 */
	private int downloadCount, downloadCounting;
	/**
	 * Local folder where a cancelled download's partial file is deleted.
	 */
	private String videoPath = Environment.getExternalStorageDirectory().getPath() + File.separator
			+ Constant.filePath + File.separator + Constant.videosFile + File.separator;
	/**
	 * Once set, getView swaps the checkbox drawable for every row; nothing in this class sets it
	 * back to false.
	 */
	private boolean downloadFinishChangeCheckedBox = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device);
		// Directory name from the intent, kept in a static field. Later code takes its first six
		// characters, so it must have at least six.
		mPWD = getIntent().getStringExtra("name");
		mVideoList = mVideoList + mPWD + "/";
		// Scanning before the listing is requested means videoDownloadList is filled by the time
		// attribute replies are checked for already-downloaded files.
		getFileList(adasVideosPath);
		mRemoteCam = RemoteCam.getInstance();
		// The listener is registered before listDir so the listing reply reaches this activity.
		mRemoteCam.setChannelListener(this);
		mRemoteCam.listDir(mVideoList);
		// Closed by handler message 1 or 5, or after 40 seconds by the timer, which then shows the
		// timeout text.
		showProgressDialog(R.string.data_loading, R.string.get_data_timeout);
		initView();
		initEvent();
	}

	private void initView() {
		mGv_video_list = (GridView) findViewById(R.id.gv_video_list);
		mDownload = (ImageView) findViewById(R.id.download);
		mLock = (ImageView) findViewById(R.id.lock);
		mUnlock = (ImageView) findViewById(R.id.unlock);
		mDelete = (ImageView) findViewById(R.id.delete);
		mLine1 = (LinearLayout) findViewById(R.id.line1);
		mProgressBar1 = (ProgressBar) findViewById(R.id.progressBar);
		mAll = (ImageView) findViewById(R.id.all);
		mTitleBar = (IosTitleBar) findViewById(R.id.title_bar);
	}

	private void initEvent() {
		mTitleBar.setTitle("设备端" + "-" + mPWD + "/");
		mGv_video_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Local mModel shadows the field; it is the clicked grid entry.
				ModelType mModel = (ModelType) parent.getItemAtPosition(position);
				if (isBianji) {
					selectList = new ArrayList<>();
					ViewHolder holder = (ViewHolder) view.getTag();
					// The checkbox is toggled first, and its new state is then copied to the
					// adapter's map (used to redraw rows) and to the entry's select flag (read by
					// the actions).
					holder.mCheckBox.toggle();
					mAdapter.getIsSelected().put(position, holder.mCheckBox.isChecked());
					if (holder.mCheckBox.isChecked()) {
						mModelTypeArrayList.get(position).setSelect(true);
					} else if (!holder.mCheckBox.isChecked()) {
						mModelTypeArrayList.get(position).setSelect(false);
					}
				} else {
					Intent i = new Intent(DeviceActivity.this, PlayActivity.class);
					final String RtspPath = "rtsp://" + Constant.CMDIP + "/tmp/SD0/DCIM/" + mPWD + "/" + mModel.getName();
					String urlPath;
					// With Constant.isMifi the stream URL carries port 8086; otherwise no port is
					// given and the RTSP default applies.
					if (Constant.isMifi) {
						urlPath = "rtsp://" + Constant.CMDIP + ":8086/tmp/SD0/DCIM/" + mPWD + "/" + mModel.getName();
					} else {
						urlPath = "rtsp://" + Constant.CMDIP + "/tmp/SD0/DCIM/" + mPWD + "/" + mModel.getName();
					}
					i.putExtra("urlPath", urlPath);
					i.putExtra("directory", mPWD);
					startActivity(i);
				}
			}
		});
		mTitleBar.setOnLeftBtnClickListener(new IosTitleBar.OnLeftBtnClickListener() {
			@Override
			public void onLeftBtnClick() {
				DeviceActivity.this.onBackPressed();
			}
		});
		mTitleBar.setOnRightBtnClickListener(new IosTitleBar.OnRightBtnClickListener() {
			@Override
			public void onRightBtnClick() {
				// Toggles selection mode. Leaving it clears every select flag and installs an
				// all-false map so recycled rows do not keep their ticks.
				HashMap<Integer, Boolean> isSelect = new HashMap<>();
				if (!isBianji) {
					isBianji = true;
					mLine1.setVisibility(View.VISIBLE);
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					mTitleBar.setRightMenuText(R.string.file_cancel_all);
				} else {
					isBianji = false;
					mLine1.setVisibility(View.GONE);
					for (int i = 0; i < mModelTypeArrayList.size(); i++) {
						mModelTypeArrayList.get(i).setSelect(false);
						isSelect.put(i, false);
					}
					if (mAdapter != null) {
						mAdapter.setIsSelected(isSelect);
						mAdapter.notifyDataSetChanged();
					}
					mTitleBar.setRightMenuText(R.string.file_select);
				}
			}
		});
		mDelete.setOnClickListener(this);
		mLock.setOnClickListener(this);
		mUnlock.setOnClickListener(this);
		mDownload.setOnClickListener(this);
		mAll.setOnClickListener(this);
	}

	/**
	 * Nulling the dialog makes the next showProgressDialog create a fresh one, and cancelling the
	 * timer stops a stale timeout toast from appearing after the operation has finished.
	 */
	private void dismissDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}

	/**
	 * title is the text shown in the dialog and titles is the toast shown if the 40-second timer
	 * runs out first.
	 */
	private void showProgressDialog(int title, int titles) {
		mProgressDialog = new ProgressDialog(this);
		Window window = mProgressDialog.getWindow();
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
		// The custom layout is set on the window after show(), replacing the dialog's own content.
		window.setContentView(R.layout.progress_dialog_item);
		TextView mStr = (TextView) window.findViewById(R.id.str);
		mStr.setText(title);
		// Runs 40000 ms with ticks every 1000 ms; onTick does nothing, so only onFinish has an
		// effect.
		mCountDownTimer = new CountDownTimer(40000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				dismissDialog();
				Toast.makeText(DeviceActivity.this, titles, Toast.LENGTH_SHORT).show();
			}
		};

		mCountDownTimer.start();
	}

	/**
	 * Opened by handler message 2 for each file whose transfer starts. fileName is the last path
	 * segment of that transfer and is used both to cancel it and to find the local partial file.
	 */
	private void downloadDialog(final String fileName) {
		mDownloadDialog = new AlertDialog.Builder(this).create();
		mDownloadDialog.show();
		mDownloadDialog.setCancelable(false);
		mDownloadDialog.setCanceledOnTouchOutside(false);
		Window window = mDownloadDialog.getWindow();
		window.setContentView(R.layout.download_progress_dialog);
		mProgressBar = (ProgressBar) window.findViewById(R.id.progressBar);
		mNumber = (TextView) window.findViewById(R.id.number);
		mNumber.setText(downloadCounting + "/" + downloadCount);
		Button cancel = (Button) window.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the queue first means the finish handler finds nothing more to request
				// after this transfer is cancelled.
				if (!mDownloadPaths.isEmpty()) {
					mDownloadPaths.clear();
				}
				mRemoteCam.cancelGetFile(mVideoList + fileName);
				downloadFinishChangeCheckedBox = true;
				HashMap<Integer, Boolean> isSelect = new HashMap<>();
				for (int i = 0; i < mModelTypeArrayList.size(); i++) {
					mModelTypeArrayList.get(i).setSelect(false);
					isSelect.put(i, false);
				}
				if (mAdapter != null) {
					mAdapter.setIsSelected(isSelect);
					mAdapter.notifyDataSetChanged();
				}
				// The partial file is removed from videoPath, the local videos folder.
				File file = new File(videoPath + fileName);
				DeleteFile(file);
				mDownloadDialog.cancel();
				mDownloadDialog = null;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.download:
				// Builds the download queue from selected entries not yet marked as downloaded,
				// with Constant.videoName_BB replaced by Constant.videoName_BA in the remote name.
				// Example: three selected, one already downloaded, gives a toast and downloadCount
				// 2.
				downloadCounting = 0;
				downloadCount = 0;
				mDownloadPaths = new LinkedList<>();
				if (mModelTypeArrayList != null && mModelTypeArrayList.size() > 0) {
					for (int i = 0; i < mModelTypeArrayList.size(); i++) {
						if (mModelTypeArrayList.get(i).isSelect()) {
							if (mModelTypeArrayList.get(i).isDownload) {
								Toast.makeText(DeviceActivity.this, "有选中已下载的视频.", Toast.LENGTH_SHORT).show();
							} else {
								mDownloadPaths.offer(mVideoList + mModelTypeArrayList.get(i).getName()
										.replace(Constant.videoName_BB, Constant.videoName_BA));
								downloadCount++;
							}
						}
					}
				}

				// Only the first file is requested here; DATA_CHANNEL_EVENT_GET_FINISH polls and
				// requests each following one.
				if (!mDownloadPaths.isEmpty()) {
					mRemoteCam.setClientInfo();
					mDownloadName = mDownloadPaths.poll();
					mRemoteCam.getFile(mDownloadName);
				}
				break;
			case R.id.all:
				// Selects every entry in both the model and a fresh all-true map.
				HashMap<Integer, Boolean> isSelect = new HashMap<>();
				if (mModelTypeArrayList != null && mModelTypeArrayList.size() > 0) {
					for (int i = 0; i < mModelTypeArrayList.size(); i++) {
						isSelect.put(i, true);
						mModelTypeArrayList.get(i).setSelect(true);
					}
					mAdapter.setIsSelected(isSelect);
					mAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.lock:
				lock_Unlock(true);
				break;
			case R.id.unlock:
				lock_Unlock(false);
				break;
			case R.id.delete:
				deleteVideoDialog();
				break;
			default:
				break;
		}
	}

	/**
	 * b true locks every selected entry; b false unlocks only selected entries whose type is "1".
	 * The first request is sent here. Further locks are sent from handler message 11 and further
	 * unlocks from the CMD_CHANNEL_EVENT_AMBA_FILE_UNLOCK reply.
	 */
	private void lock_Unlock(boolean b) {
		mLockUnlock = new LinkedList<>();
		if (mModelTypeArrayList != null && mModelTypeArrayList.size() > 0) {
			for (int i = 0; i < mModelTypeArrayList.size(); i++) {
				if (mModelTypeArrayList.get(i).isSelect()) {
					if (b) {
						mLockUnlock.offer("\"file_lock\":\"" + mVideoList + mModelTypeArrayList.get(i).getName() + "\"");
					} else {
						if (mModelTypeArrayList.get(i).getType().equals("1")) {
							mLockUnlock.offer("\"" + mVideoList + mModelTypeArrayList.get(i).getName() + "\"");
						}
					}
				}

			}
			if (mLockUnlock.isEmpty()) {
				if (b) {
					Toast.makeText(DeviceActivity.this, R.string.no_select_lock_file, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(DeviceActivity.this, R.string.no_select_unlock_file, Toast.LENGTH_SHORT).show();
				}
			} else {
				if (b) {
					showProgressDialog(R.string.file_locking, R.string.file_locking_timeout);
					// Kept so that handler message 11 can find which entry this request locked.
					mLockName = mLockUnlock.poll();
					mRemoteCam.setFileLock(mLockName);
				} else {
					showProgressDialog(R.string.file_unlocking, R.string.file_unlocking_timeout);
					mRemoteCam.setFileUnLock(mLockUnlock.poll());
				}
			}
		}
	}

	/**
	 * The argument is overwritten inside the loop. A selected entry of type "1" stops the loop
	 * with a toast and sends nothing, even if earlier entries were queued. Example: selections
	 * [type "0", type "1"] queue the first entry, then break with b false, so nothing is deleted.
	 */
	private void deleteVideo(boolean b) {
		mQueueDelete = new LinkedList<>();
		if (mModelTypeArrayList != null && mModelTypeArrayList.size() > 0) {
			for (int i = 0; i < mModelTypeArrayList.size(); i++) {
				if (mModelTypeArrayList.get(i).isSelect() && mModelTypeArrayList.get(i).getType().equals("1")) {
					Toast.makeText(DeviceActivity.this, R.string.file_lock_no_delete, Toast.LENGTH_SHORT).show();
					b = false;
					break;
				} else if (mModelTypeArrayList.get(i).isSelect() && mModelTypeArrayList.get(i).getType().equals("0")) {
					mQueueDelete.offer(mVideoList + mModelTypeArrayList.get(i).getName());
					b = true;
				} else {
					b = true;
				}
			}

			if (b) {
				if (!mQueueDelete.isEmpty()) {
					showProgressDialog(R.string.file_deleteing, R.string.file_deleteing_timeout);
					String delName = mQueueDelete.poll();
					mRemoteCam.deleteFile(delName);
				} else {
					Toast.makeText(DeviceActivity.this, R.string.no_select_delete_file, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Clears every selection in the model and in the adapter's map, then redraws.
	 */
	private void flush() {
		HashMap<Integer, Boolean> isSelect = new HashMap<>();
		if (mModelTypeArrayList != null && mModelTypeArrayList.size() > 0) {
			for (int i = 0; i < mModelTypeArrayList.size(); i++) {
				mModelTypeArrayList.get(i).setSelect(false);
				isSelect.put(i, false);
			}
		}
		if (mAdapter != null) {
			mAdapter.setIsSelected(isSelect);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onChannelEvent(int cmd_id, Object json, String... args) {
		switch (cmd_id) {
			// TF card status
			case CMD_CHANNEL_EVENT_ABAM_TF_CARD_NOTIFICATION:
				JSONObject jsonObject = (JSONObject) json;
				try {
					int status = jsonObject.getInt("status");
					// A card status of 0 sends message 10, which empties the list and closes the
					// activity.
					if (status == 0) {
						mHandler.sendEmptyMessage(10);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			//文件列表
			case CMD_CHANNEL_EVENT_LS:
				JSONObject parser = (JSONObject) json;
				updateDirContents(parser);
				break;

			// lock state of a batch of file names, 13 characters per entry
			case CMD_CHANNEL_EVENT_AMBA_GET_FILE_ATTRIBUTE:
				// The reply is a string of 13-character entries: 12 name characters followed by
				// one type character. Example: "AAAAAAAAAAAA1BBBBBBBBBBBB0" gives names A… and B…
				// with types "1" and "0". The i + 12 step plus the loop increment moves 13
				// characters per entry.
				fileTypeList = new ArrayList<>();
				String fileType = (String) json;
				int typeLength = fileType.length();
				for (int i = 0; i < typeLength; i++) {
					fileTypeList.add(fileType.substring(i, i + 13));
					i = i + 12;
				}
				for (int i = 0; i < fileTypeList.size(); i++) {
					// Appends rather than replaces, so the entries from successive chunks
					// accumulate in request order.
					mModelTypeArrayList.add(new ModelType(fileTypeList.get(i).substring(0, 12), false, fileTypeList.get(i).charAt(12) + "", false));
				}
				if (videoDownloadList.size() > 0) {
					for (int j = 0; j < videoDownloadList.size(); j++) {
						for (int i = 0; i < fileTypeList.size(); i++) {
							// Builds the path a downloaded copy would have under adasVideosPath:
							// "20", then the first six characters of mPWD, then the name with
							// Constant.videoName_BB removed. A match against the local scan marks
							// the entry.
							String adasPath = adasVideosPath + "/" + "20" + mPWD.substring(0, 6)
									+ fileTypeList.get(i).substring(0, 12).replace(Constant.videoName_BB, "");
							if (adasPath.equals(videoDownloadList.get(j).toString())) {
								// Indexes the entries appended from this reply. Example: 60
								// entries before and 20 in this reply puts fileTypeList index i at
								// 60 + i.
								mModelTypeArrayList.get(mModelTypeArrayList.size() - fileTypeList.size() + i).setDownload(true);
							}
						}
					}
				}
				// mStringList is checked before the next chunk is taken, so the empty queue is
				// seen on the reply to the last chunk. That reply builds the adapter (message 5)
				// and requests the first thumbnail not cached yet.
				if (mStringList != null && mStringList.isEmpty()) {
					mHandler.sendEmptyMessage(5);
					while (mThumbQueue != null && !mThumbQueue.isEmpty()) {
						String file = mThumbQueue.poll();
						File files = new File(Constant.PHOTOS_PATH + File.separator + mPWD + file + ".thumb.jpg");
						if (!files.exists()) {
							mRemoteCam.setClientInfo();
							mRemoteCam.getThumb(mVideoList + file);
							break;
						}
					}
				}
				if (mStringList != null && !mStringList.isEmpty()) {
					String thumb_name = mStringList.poll();
					// The second argument is the number of names in the chunk; a full
					// 720-character chunk gives 60.
					mRemoteCam.getFileAttribute_1(thumb_name, thumb_name.length() / 12);
				}
				break;

			case CMD_CHANNEL_EVENT_AMBA_FILE_LOCK:
				int type = (int) json;
				//锁成功
				if (type == 0) {
					mHandler.sendEmptyMessage(11);
				}
				break;

			// file unlocked
			case CMD_CHANNEL_EVENT_AMBA_FILE_UNLOCK:
				// Each unlock reply sends the next unlock; once the queue is empty, message 9
				// reports success and resets the entries' type to "0".
				if (mLockUnlock.isEmpty()) {
					mHandler.sendEmptyMessage(9);
				} else {
					mRemoteCam.setFileUnLock(mLockUnlock.poll());
				}
				break;
			// file deleted
			case CMD_CHANNEL_EVENT_DEL:
				// Each delete reply sends the next delete; an empty queue sends message 8. After
				// that, selected entries are taken out of the model.
				if (mQueueDelete != null && mQueueDelete.isEmpty()) {
					mHandler.sendEmptyMessage(8);
				}
				if (mQueueDelete != null && !mQueueDelete.isEmpty()) {
					mRemoteCam.deleteFile(mQueueDelete.poll());
				}
				if (mModelTypeArrayList != null && mModelTypeArrayList.size() > 0) {
					for (int i = 0; i < mModelTypeArrayList.size(); i++) {
						if (mModelTypeArrayList.get(i).isSelect()) {
							mModelTypeArrayList.remove(i);
						}
					}
				}
				break;
			// request the next thumbnail that is not cached yet
			case CMD_CHANNEL_EVENT_SHOW_ALERT_1:
				// Requests the next thumbnail not cached yet; unlike the attribute path,
				// setClientInfo is not called first.
				while (mThumbQueue != null && !mThumbQueue.isEmpty()) {
					String file = mThumbQueue.poll();
					File files = new File(Constant.PHOTOS_PATH + File.separator + mPWD + file + ".thumb.jpg");
					if (!files.exists()) {
						mRemoteCam.getThumb(mVideoList + file);
						break;
					}
				}
				break;
			// thumbnail received
			case DATA_CHANNEL_EVENT_GET_FINISH_2:
				String paths = (String) json;
				// json is the received file's path; only its last segment is passed on, and
				// processBitmap resolves it under the photos folder.
				paths = paths.substring(paths.lastIndexOf("/") + 1);
				processBitmap(paths);
				// The first queued name that matches a listed entry and has no cached thumbnail is
				// requested. Names before it are dropped.
				boolean requested = false;
				while (!requested && mThumbQueue != null && !mThumbQueue.isEmpty()) {
					String file = mThumbQueue.poll();
					File files = new File(Constant.PHOTOS_PATH + File.separator + mPWD + file + ".thumb.jpg");
					for (int i = 0; i < mModelTypeArrayList.size(); i++) {
						if (file.contains(mModelTypeArrayList.get(i).getName()) && !files.exists()) {
							mRemoteCam.getThumb(mVideoList + file);
							requested = true;
							break;
						}
					}
				}
				// Once every queued name has been consumed, the grid is redrawn to pick up the
				// saved thumbnails.
				if (mThumbQueue != null && (mThumbQueue.isEmpty()) && (mAdapter != null)) {
					mHandler.sendEmptyMessage(6);
				}
				break;
			// download progress
			case DATA_CHANNEL_EVENT_GET_PROGRESS:
				// Handler case 3 casts obj to int, so the progress value must arrive boxed as an
				// Integer.
				Message num = mHandler.obtainMessage();
				num.obj = json;
				num.what = 3;
				mHandler.sendMessage(num);
				break;
			// download finished
			case DATA_CHANNEL_EVENT_GET_FINISH:
				// Message 4 closes the current dialog and clears selections before the next file
				// starts. The entry whose BA-renamed name equals the received file name is marked
				// downloaded.
				mHandler.sendEmptyMessage(4);
				String downPath = (String) json;
				Log.e(TAG, "onChannelEvent: " + downPath);
				for (int i = 0; i < mModelTypeArrayList.size(); i++) {
					if (mModelTypeArrayList.get(i).getName().replace(Constant.videoName_BB, Constant.videoName_BA).equals(downPath.substring(downPath.lastIndexOf("/") + 1))) {
						mModelTypeArrayList.get(i).setDownload(true);
						mHandler.sendEmptyMessage(6);
					}
				}
				// Renames the local file in its folder to "20", then the first six characters of
				// mPWD, then the old name with every "BA" removed. Example: mPWD starting "123456"
				// and file "NBA1.MP4" give "20123456N1.MP4".
				renameFile(downPath.substring(0, downPath.lastIndexOf("/") + 1)
						, downPath.substring(downPath.lastIndexOf("/") + 1), "20" + mPWD.substring(0, 6)
						+ downPath.substring(downPath.lastIndexOf("/") + 1).replace("BA", ""));
				// The counter advances only when another file follows, so a 3-file batch shows
				// 0/3, 1/3 and 2/3 as each transfer starts. setClientInfo precedes every getFile,
				// as in onClick.
				if (mDownloadPaths != null && !mDownloadPaths.isEmpty()) {
					downloadCounting++;
					SystemClock.sleep(100);
					mRemoteCam.setClientInfo();
					mRemoteCam.getFile(mDownloadPaths.poll());
				}
				break;
			// locked-file limit reached
			case CMD_CHANNEL_EVENT_AMBA_LOCKFILE_VOLUME_FULL:
				// The camera refused a lock, so pending locks are dropped and message 22 reports
				// it.
				if (mLockUnlock != null && !mLockUnlock.isEmpty()) {
					mLockUnlock.clear();
				}
				mHandler.sendEmptyMessage(22);
				break;
			// download started
			case DATA_CHANNEL_EVENT_GET_START:
				String getFilePath = (String) json;
				// Message 2 opens the download dialog titled by this file name.
				String name = getFilePath.substring(getFilePath.lastIndexOf("/") + 1);
				Message nameMsg = mHandler.obtainMessage();
				nameMsg.obj = name;
				nameMsg.what = 2;
				mHandler.sendMessage(nameMsg);
				break;
			// socket closed
			case CMD_CHANNEL_EVENT_AMBA_HEARTBEAT_ERROR:
				// Message 25 tears down both connections and returns to MainActivity.
				mHandler.sendEmptyMessage(25);
				break;
			case CMD_CHANNEL_EVENT_START_SESSION:
				Constant.connects = true;
				break;
			default:
				break;
		}
	}

	//获取指定目录下的所有MP4文件路径
	public List<String> getFileList(String strPath) {
		// Every call replaces the field with a new list, including recursive calls. found keeps
		// the caller's list, adds the child's result to it and points the field back, so the
		// outermost call ends with all matches. The ".MP4" check is case-sensitive. A missing or
		// unreadable folder gives null from listFiles and leaves the list empty.
		videoDownloadList = new ArrayList<>();
		File dir = new File(strPath);
		dir.lastModified();
		File[] files = dir.listFiles(); // 该文件目录下文件全部放入数组
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) { // 判断是文件还是文件夹
					List<String> found = videoDownloadList;
					found.addAll(getFileList(files[i].getAbsolutePath())); // 获取文件绝对路径
					videoDownloadList = found;
				} else if (files[i].getAbsolutePath().endsWith(".MP4")) { // 判断文件名是否以.MP4结尾
					videoDownloadList.add(files[i].getAbsolutePath());
				}
			}
		}
		return videoDownloadList;
	}

	/**
	 * Sets the type of every selected entry; message 9 passes "0" after a successful unlock so
	 * that the lock icons disappear.
	 */
	private void comment(String count) {
		if (mModelTypeArrayList != null && mModelTypeArrayList.size() > 0) {
			for (int i = 0; i < mModelTypeArrayList.size(); i++) {
				if (mModelTypeArrayList.get(i).isSelect()) {
					mModelTypeArrayList.get(i).setType(count);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Rebuilds all lists and queues from a listing reply. Parse errors end the loop silently,
	 * keeping the entries read so far. The sort is descending by name because Model.compareTo
	 * compares in reverse.
	 */
	public void updateDirContents(JSONObject parser) {
		mThumbQueue = new LinkedList<>();
		mModelArrayList = new ArrayList<>();
		mStringList = new LinkedList<>();
		mModelTypeArrayList = new ArrayList<>();
		String name = "";
		try {
			JSONArray tempArray = parser.getJSONArray("listing");
			int size = tempArray.length();
			for (int i = 0; i < size; i++) {
				JSONObject jObj = tempArray.getJSONObject(i);
				mModelArrayList.add(new Model(jObj.toString()));
			}
		} catch (JSONException e) {
		}
		Collections.sort(mModelArrayList);

		if (mModelTypeArrayList != null && mModelTypeArrayList.size() <= 0) {
			mHandler.sendEmptyMessage(1);
		}
		mVideoNameList = new ArrayList<>();
		for (int i = 0; i < mModelArrayList.size(); i++) {
			// Only names containing Constant.videoName_BB enter the grid pipeline and the
			// thumbnail queue.
			if (mModelArrayList.get(i).getName().contains(Constant.videoName_BB)) {

				mVideoNameList.add(mModelArrayList.get(i));
				mThumbQueue.offer(mModelArrayList.get(i).getName());
			}
		}
		for (int i = 0; i < mVideoNameList.size(); i++) {
			name = name + mVideoNameList.get(i).getName();
		}
		// Splits the concatenated names into chunks of at most 720 characters. Example: 1500
		// characters give count 3 and chunks of 720, 720 and 60; a length of exactly 720 gives a
		// single full chunk.
		int count = (int) Math.ceil(name.length() * 1.0 / GET_MAX_TYPE);
		for (int i = 0; i < count; i++) {
			if (name.length() < GET_MAX_TYPE) {
				mStringList.add(name);
				break;
			}
			mStringList.add(name.substring(0, GET_MAX_TYPE));
			name = name.substring(GET_MAX_TYPE, name.length());
		}
		// Only the first chunk is sent here; each attribute reply sends the next one.
		if (mStringList != null && !mStringList.isEmpty()) {
			String thumb_name = mStringList.poll();
			mRemoteCam.getFileAttribute_1(thumb_name, thumb_name.length() / 12);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.e(TAG, "onPause: ");
		// Emptying the thumbnail queue means later replies find nothing more to request once the
		// activity is paused.
		if ((mThumbQueue != null) && !mThumbQueue.isEmpty()) {
			mThumbQueue.clear();
		}
		Glide.get(this).clearMemory();
	}

	/**
	 * Deletes files; directories are walked recursively, but the directories themselves are not
	 * removed.
	 */
	private void DeleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					DeleteFile(files[i]);
				}
			}
		}
	}

	/**
	 * Reads the received thumbnail, builds an ARGB_8888 bitmap sized mArg3 by mArg4 from its pixel
	 * buffer, saves it as a JPEG and deletes the received file. Nothing happens if getThumbnail
	 * returns null.
	 */
	private void processBitmap(String name) {
		BQLBuffer mData1 = null;
		mData1 = BQLBuffer.getThumbnail("file://mnt/sdcard/ADAS/PHOTOS/" + name, 0, 104, 200, 200);
		if (mData1 != null) {
			Bitmap mBitmap = Bitmap.createBitmap((int) mData1.mArg3, (int) mData1.mArg4,
					Bitmap.Config.ARGB_8888);
			mBitmap.copyPixelsFromBuffer(mData1.mData);
			saveImage(name, mBitmap);
			File file = new File(Constant.PHOTOS_PATH + "/" + name);
			if (file.exists()) {
				file.delete();
			}
			mData1.releaseBuffer();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clears Fresco's memory and disk caches each time the activity stops.
		ImagePipeline imagePipeline = Fresco.getImagePipeline();
		imagePipeline.clearCaches();
		Log.e(TAG, "onStop: ");
	}

	/**
	 * Writes the bitmap as a JPEG at quality 100 to PHOTOS_PATH, named mPWD + name + ".jpg", then
	 * asks for a grid redraw. Errors are only printed.
	 */
	public void saveImage(String name, Bitmap bitmap) {
		String videoPath = Constant.PHOTOS_PATH;
		File folder = new File(videoPath); //创建文件夹
		if (!folder.exists()) {
			folder.mkdirs();
		}
		String fileName = mPWD + name + ".jpg";
		File file = new File(videoPath, fileName);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			mHandler.sendEmptyMessage(6);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created on the activity's thread, so each case can update views; onChannelEvent and the
	 * other methods reach it only through message codes.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					dismissDialog();
					break;
				case 2:
					String name = (String) msg.obj;
					downloadDialog(name);
					break;
				case 3:
					int value = (int) msg.obj;
					// Drives the progress bar of the dialog opened by case 2.
					mProgressBar.setProgress(value);
					break;
				case 4:
					if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
						mDownloadDialog.dismiss();
					}
					downloadFinishChangeCheckedBox = true;
					HashMap<Integer, Boolean> isSelect = new HashMap<>();
					for (int i = 0; i < mModelTypeArrayList.size(); i++) {
						mModelTypeArrayList.get(i).setSelect(false);
						isSelect.put(i, false);
					}
					if (mAdapter != null) {
						mAdapter.setIsSelected(isSelect);
						mAdapter.notifyDataSetChanged();
					}
					break;
				case 5:
					dismissDialog();
					// Runs after the last attribute reply, once mModelTypeArrayList holds every
					// entry, so the adapter gets the complete list.
					mAdapter = new DentryAdapter(mModelTypeArrayList, DeviceActivity.this);
					mGv_video_list.setAdapter(mAdapter);
					break;
				case 6:
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					break;
				case 7:
					if (mAdapter != null) {
						dismissDialog();
						Toast.makeText(DeviceActivity.this, R.string.file_lock_success, Toast.LENGTH_SHORT).show();
						flush();
					}
					break;
				case 8:
					if (mAdapter != null) {
						dismissDialog();
						Toast.makeText(DeviceActivity.this, R.string.file_delete_success, Toast.LENGTH_SHORT).show();
						mAdapter.notifyDataSetChanged();
						flush();
					}
					break;
				case 9:
					if (mAdapter != null) {
						dismissDialog();
						Toast.makeText(DeviceActivity.this, R.string.file_unlock_success, Toast.LENGTH_SHORT).show();
						mAdapter.notifyDataSetChanged();
						comment("0");
						flush();
					}

					break;
				case 10:
					// Empties the grid; the toast and finish() run only if the adapter has already
					// been built.
					if (mModelTypeArrayList != null) {
						mModelTypeArrayList.clear();
					}
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
						Toast.makeText(DeviceActivity.this, R.string.tf_error, Toast.LENGTH_SHORT).show();
						finish();
					}
					break;
				case 11:
					if (mModelTypeArrayList != null && mModelTypeArrayList.size() > 0) {
						for (int i = 0; i < mModelTypeArrayList.size(); i++) {
							// Marks the first entry whose name occurs in the lock argument, then
							// either sends the next lock or reports success through message 7.
							if (mLockName.contains(mModelTypeArrayList.get(i).getName())) {
								mModelTypeArrayList.get(i).setType("1");
								break;
							}
						}
					}
					mAdapter.notifyDataSetChanged();
					if (mLockUnlock.isEmpty()) {
						mHandler.sendEmptyMessage(7);
					} else {
						mLockName = mLockUnlock.poll();
						mRemoteCam.setFileLock(mLockName);
					}
					break;
				case 22:// locked-file limit reached
					if (mAdapter != null) {
						dismissDialog();
						Toast.makeText(DeviceActivity.this, R.string.file_lock_full, Toast.LENGTH_SHORT).show();
						flush();
					}

					break;
				case 25:
					//数据连接断开
					//断开socket连接
					dismissDialog();
					// Both sockets are closed and the shared socket flag is cleared before the
					// heartbeat stops and MainActivity starts.
					mRemoteCam.cmdDisconnect();
					mRemoteCam.dataDisconnect();
					Constant.socketConnect = false;
					mRemoteCam.stopHeartBeat();
					startActivity(new Intent(DeviceActivity.this, MainActivity.class));
					break;
			}
		}
	};

	/**
	 * Renders mModelTypeArrayList as grid rows. isSelected maps positions to checkbox state;
	 * setIsSelected replaces the whole map, so callers must pass an entry for every position they
	 * want drawn.
	 */
	class DentryAdapter extends BaseAdapter {
		private ArrayList<ModelType> mArrayList;
		private HashMap<Integer, Boolean> isSelected;
		private Context mContext;

		public DentryAdapter(ArrayList<ModelType> strings, Context context) {
			mArrayList = strings;
			isSelected = new HashMap<>();
			mContext = context;
			// 初始化数据
			for (int i = 0; i < strings.size(); i++) {
				getIsSelected().put(i, false);
			}
		}

		public HashMap<Integer, Boolean> getIsSelected() {
			return isSelected;
		}

		public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
			this.isSelected = isSelected;
		}

		@Override
		public int getCount() {
			return mArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return mArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ModelType mModel;
			// A position beyond the list falls back to the last entry instead of throwing.
			if (mArrayList.size() <= position) {
				mModel = mArrayList.get(mArrayList.size() - 1);
			} else {
				mModel = mArrayList.get(position);
			}
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.device_video_item, parent, false);
				holder.imageView = (ImageView) convertView.findViewById(R.id.icon);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.lock = (ImageView) convertView.findViewById(R.id.lock);
				holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.select_checkbox);
				holder.download = (ImageView) convertView.findViewById(R.id.download);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Outside selection mode the checkbox is also unchecked, so recycled rows do not show
			// ticks left over from earlier.
			if (isBianji) {
				holder.mCheckBox.setVisibility(View.VISIBLE);
			} else {
				holder.mCheckBox.setChecked(false);
				holder.mCheckBox.setVisibility(View.INVISIBLE);
			}
			if (mModel.getType().equals("1")) {
				holder.lock.setVisibility(View.VISIBLE);
			} else {
				holder.lock.setVisibility(View.INVISIBLE);
			}
			if (mModel.isDownload) {
				holder.download.setVisibility(View.VISIBLE);
			} else {
				holder.download.setVisibility(View.INVISIBLE);
			}
			// replaceAll treats ".MP4" as a regular expression, where the dot matches any
			// character before "MP4".
			String name = mModel.getName().replaceAll(".MP4", "");
			holder.nameView.setText(name);
			// The thumbnail path uses mPWD + name + ".thumb.jpg" under PHOTOS_PATH; until that
			// file exists, Glide shows the video placeholder.
			File file = new File(Constant.PHOTOS_PATH + File.separator + mPWD + mModel.getName() + ".thumb.jpg");
			Uri imageUri = Uri.fromFile(file);

			// Disk caching is off, so each bind reads the current file and a thumbnail saved later
			// appears on the next redraw.
			Glide.with(DeviceActivity.this).load(imageUri).placeholder(R.mipmap.video).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.imageView);
			// Positions missing from the map keep whatever checked state the recycled view already
			// had.
			if (getIsSelected().get(position) != null) {
				holder.mCheckBox.setChecked(getIsSelected().get(position));
			}
			if (downloadFinishChangeCheckedBox) {
				holder.mCheckBox.setButtonDrawable(R.drawable.checkbox_state);
			}
			return convertView;
		}
	}

	class ViewHolder {
		public ImageView imageView;
		public TextView nameView;
		public CheckBox mCheckBox;
		public ImageView lock;
		public ImageView download;
	}

	/**
	 * One entry of the listing reply, parsed from its JSON text. Only names are used after
	 * sorting.
	 */
	private class Model implements Comparable {

		private String name;
		private long size;

		private boolean isDirectory;

		private boolean select;
		private String time;

		public Model(String file) {
			// Braces and quotes are stripped, and the name is taken before the first colon.
			// Example: {"A.MP4":"1024 bytes|T"} gives name A.MP4, size 1024 and time T.
			file = file.replaceAll("[{}\"]", "");
			int separator = file.indexOf(':');
			// Get name
			name = file.substring(0, separator).trim();
			isDirectory = name.endsWith("/");
			if (isDirectory) {
				// A directory name loses its last two characters, the trailing slash included.
				name = name.substring(0, name.length() - 2);
			}
			// Get properties
			if (file.contains("|")) {
				file = file.substring(separator + 1).trim();
				// Get size
				separator = file.indexOf(" ");
				size = Long.parseLong(file.substring(0, separator));
				// Get date
				separator = file.indexOf('|') + 1;
				time = file.substring(separator).trim();
			} else if (file.contains("bytes")) {
				file = file.substring(separator + 1).trim();
				separator = file.indexOf(" ");
				size = Long.parseLong(file.substring(0, separator));
				time = null;
			} else {
				size = -1;
				time = file.substring(separator + 1).trim();
			}
		}

		public boolean isSelect() {
			return select;
		}

		public void setSelect(boolean select) {
			this.select = select;
		}

		public String getName() {
			return name;
		}

		//获取大小
		public long getSize() {
			return size;
		}

		public String getTime() {
			return time;
		}

		public boolean isDirectory() {
			return isDirectory;
		}

		//排序
		@Override
		public int compareTo(Object another) {
			Model mode = (Model) another;
			return mode.getName().compareTo(name);
		}
	}

	/**
	 * One grid row: a 12-character name from the attribute reply, a type where "1" shows the lock
	 * icon, allows unlock and blocks delete, and "0" can be deleted, plus the select and
	 * downloaded flags.
	 */
	private class ModelType {
		private String name;
		private String type;
		private boolean select;
		private boolean isDownload;

		public boolean isDownload() {
			return isDownload;
		}

		public void setDownload(boolean download) {
			isDownload = download;
		}

		public ModelType(String name, boolean select, String type, boolean isDownload) {
			this.name = name;
			this.isDownload = isDownload;
			this.select = select;
			this.type = type;
		}

		/**
		 * Leaves isDownload false.
		 */
		public ModelType(String name, boolean select, String type) {
			this.name = name;
			this.select = select;
			this.type = type;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public boolean isSelect() {
			return select;
		}

		public void setSelect(boolean select) {
			this.select = select;
		}

		@Override
		public String toString() {
			return "ModelType{" +
					"name='" + name + '\'' +
					", type='" + type + '\'' +
					", select=" + select +
					", isDownload=" + isDownload +
					'}';
		}
	}

	private void deleteVideoDialog() {
		mAlertDialog = new AlertDialog.Builder(this).create();
		mAlertDialog.show();
		mAlertDialog.setCanceledOnTouchOutside(true);
		Window window = mAlertDialog.getWindow();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog is sized to 80% of the display width after show(), and then the custom layout
		// is applied.
		lp.width = (int) (display.getWidth() * 0.8);
		window.setAttributes(lp);
		window.setContentView(R.layout.delete_layout);
		TextView title = (TextView) window.findViewById(R.id.title);
		title.setText(R.string.delete_file);
		title.setTextSize(16);
		Button cancel = (Button) window.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();

			}
		});
		Button confirm = (Button) window.findViewById(R.id.confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// deleteVideo overwrites its argument, so the false passed here has no effect.
				deleteVideo(false);
				mAlertDialog.dismiss();

			}
		});
	}

	/**
	 * Renames only when the names differ, the old file exists and no file with the new name
	 * exists; otherwise a message is printed and the files stay unchanged.
	 */
	public void renameFile(String path, String oldname, String newname) {
		if (!oldname.equals(newname)) {//新的文件名和以前文件名不同时,才有必要进行重命名
			File oldfile = new File(path + "/" + oldname);
			File newfile = new File(path + "/" + newname);
			if (oldfile.exists()) {//若在该目录下已经有一个文件和新文件名相同，则不允许重命名
				if (newfile.exists())
					System.out.println(newname + "已经存在！");
				else {
					oldfile.renameTo(newfile);
				}
			}
		} else {
			System.out.println("新文件名和旧文件名相同...");
		}
	}
}

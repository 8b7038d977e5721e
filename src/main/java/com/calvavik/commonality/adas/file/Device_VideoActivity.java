/*
 * Browses the DCIM folder of a remote camera through RemoteCam, showing folders in a list and each
 * folder's files in a grid, where files can be selected for download, lock, unlock or delete.
 * Requests go out through RemoteCam calls such as listDir, getFile and getFileAttribute_1. Replies
 * arrive in onChannelEvent, which turns each event into a numbered message for mHandler, so view
 * updates run on the thread that created the activity. A file listing takes two round trips:
 * updateDirContents parks the parsed list through message 6 and requests attributes, then message
 * 5 builds the grid adapter from that list and the 13-character attribute records. mPWD, mIsVideo
 * and isBianji together track the open folder, whether the grid is shown and whether selection
 * mode is on.
 */
package com.calvavik.commonality.adas.file;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.net.IChannelListener;
import com.net.RemoteCam;
import com.calvavik.commonality.adas.R;
import com.calvavik.obd.view.activity.base.BaseAdasActivity;
import com.utils.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Device_VideoActivity extends BaseAdasActivity implements IChannelListener, View.OnClickListener {
    private static final String TAG = "DeviceFileFragment";
    private ListView mListView;
    private RemoteCam mRemoteCam;
    private DentryAdapter mAdapter;
    private Button mDelete;
    private Button mLock;
    private Button mUnlock;
    private Button mDownload;
    /**
     * Names of the files queued by the last download press. Only the first is requested at once,
     * and each later one is chained from the GET_FINISH event of the file before it.
     */
    private List<String> mDownLoadPath;
    private LinearLayout mLine1;
    private ProgressBar mProgressBar;
    private ProgressBar mProgressBar1;
    private GridView mFile_gridView;
    private TextView mEdit;
    private ImageView mBack;
    private AlertDialog mDownloadDialog;
    /**
     * Holds every file model of the open folder, copied in grid order on the first tap in
     * selection mode. Each entry's select flag marks the chosen files, and download, lock, unlock
     * and delete all read the selection from here.
     */
    private List<Model> mDeleteList;
    /**
     * Name of the DCIM subfolder currently open. Every camera-side file path is built as
     * /tmp/SD0/DCIM/ + mPWD + / + file name.
     */
    private String mPWD;
    /**
     * True while selection mode is on. Grid taps then toggle checkboxes instead of playing the
     * file, and the action bar mLine1 is shown.
     */
    private boolean isBianji;
    /**
     * One 13-character attribute record per file, in listing order. The adapter reads character 12
     * of each record as the lock flag.
     */
    private List<String> fileTypeList;
    /**
     * True while a folder's files are shown in the grid. The back button and back key then return
     * to the folder list instead of leaving the activity.
     */
    private boolean mIsVideo;

    /**
     * Local folder under external storage where the cancel handler looks for the partly downloaded
     * file to delete.
     */
    private String videoPath = Environment.getExternalStorageDirectory().getPath() + File.separator + Constant.filePath + File.separator + Constant.videosFile + File.separator;
    /**
     * Set once mDeleteList has been filled from the grid. Each new listing resets it, so the next
     * selection tap refills the list.
     */
    private boolean isFirstClick;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device__video);
        mRemoteCam = RemoteCam.getInstance();
        // Registers for channel events. onDestroy removes the listener again.
        mRemoteCam.setChannelListener(this);
        initView();
        initEvent();
        // The spinner stays visible until the first listing is handled by message 1.
        mProgressBar1.setVisibility(View.VISIBLE);
        // The listing and client-info requests run on a worker thread. The listing reply comes
        // back later through onChannelEvent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mRemoteCam.listDir("/tmp/SD0/DCIM/");
                mRemoteCam.setClientInfo();
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Clears the listener before the activity is destroyed, so later channel events are no
        // longer delivered here.
        mRemoteCam.setChannelListener(null);
        super.onDestroy();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.file_listview);
        mDownload = (Button) findViewById(R.id.download);
        mLock = (Button) findViewById(R.id.lock);
        mUnlock = (Button) findViewById(R.id.unlock);
        mDelete = (Button) findViewById(R.id.delete);
        mLine1 = (LinearLayout) findViewById(R.id.line1);
        mProgressBar1 = (ProgressBar) findViewById(R.id.progressBar);

        mFile_gridView = (GridView) findViewById(R.id.file_gridView);
        mEdit = (TextView) findViewById(R.id.edit);
        mBack = (ImageView) findViewById(R.id.back);
    }

    private void initEvent() {

        mIsVideo = false;
        // A tap on a folder in the list opens it into the grid, sets mIsVideo and changes the
        // camera's working directory. Taps on file entries in the list do nothing.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Model dir = (Model) parent.getItemAtPosition(position);

                if (dir.isDirectory()) {
                    mPWD = dir.getName();
                    // The reply arrives as an LS event and is rendered by updateDirContents.
                    listDirContents("/tmp/SD0/DCIM/" + mPWD + "/");
                    mEdit.setVisibility(View.VISIBLE);
                    mEdit.setText(R.string.file_select);
                    mListView.setVisibility(View.GONE);
                    mFile_gridView.setVisibility(View.VISIBLE);
                    mIsVideo = true;
                    mRemoteCam.setCd("/tmp/SD0/DCIM/" + mPWD);
                }
            }
        });
        mFile_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Model model = (Model) parent.getItemAtPosition(position);
                if (model.isDirectory()) {
                    mPWD = model.getName();
                    listDirContents("/tmp/SD0/DCIM/" + mPWD + "/");
                    mEdit.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    mFile_gridView.setVisibility(View.VISIBLE);
                    mIsVideo = true;
                } else {
                    // In selection mode a tap toggles the checkbox and records the new state both
                    // in the adapter's position map and in mDeleteList.
                    if (isBianji) {
                        ViewHolder_1 holder = (ViewHolder_1) view.getTag();
                        holder.mCheckBox.toggle();
                        mAdapter.getIsSelected().put(position, holder.mCheckBox.isChecked());
                        // On the first tap after a listing, every grid item is copied in order, so
                        // grid position and mDeleteList index refer to the same file. For example,
                        // a first tap on position 3 copies all items and then marks item 3.
                        if(!isFirstClick){
                            for (int i = 0; i<mAdapter.getCount(); i++){
                                mDeleteList.add((Model) parent.getItemAtPosition(i));
                            }
                            isFirstClick = true;
                        }
                        // Mirrors the checkbox into the model, so the action buttons can read the
                        // selection from mDeleteList alone.
                        if (holder.mCheckBox.isChecked()) {
                            mDeleteList.get(position).setSelect(true);
                        } else if (!holder.mCheckBox.isChecked()) {
                            mDeleteList.get(position).setSelect(false);
                        }
                    } else {
                        // Outside selection mode a tap streams the file. The RTSP URL is the
                        // device host, taken from the device.host system property with a fixed
                        // default, followed by the camera-side path.
                        Intent intent = new Intent(Device_VideoActivity.this, LocalPlayVideoActivity.class);
                        String strPath = "rtsp://" + System.getProperty("device.host", "192.168.42.1") + "/tmp/SD0/DCIM/" + mPWD + "/" + model.getName();
                        intent.putExtra("urlPath", strPath);
                        startActivity(intent);
                    }
                }
            }
        });

        mEdit.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mLock.setOnClickListener(this);
        mUnlock.setOnClickListener(this);
        mDownload.setOnClickListener(this);
    }

    /**
     * Shows a progress dialog for one file download that cannot be dismissed by back or an outside
     * touch. mProgressBar is bound here so that message 3 can update it.
     */
    private void downloadDialog(final String fileName) {
        mDownloadDialog = new AlertDialog.Builder(this).create();
        mDownloadDialog.show();
        mDownloadDialog.setCancelable(false);
        mDownloadDialog.setCanceledOnTouchOutside(false);
        Window window = mDownloadDialog.getWindow();
        window.setContentView(R.layout.download_progress_dialog);

        mProgressBar = (ProgressBar) window.findViewById(R.id.progressBar);
        Button cancel = (Button) window.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling stops the transfer on the camera, clears every selection in both
                // mDeleteList and the adapter, and removes the partial local file under videoPath.
                mDownloadDialog.cancel();
                mRemoteCam.cancelGetFile("/tmp/SD0/DCIM/" + mPWD + "/" + fileName);
                mDownloadDialog = null;
                // This is set here and in message 4. Once it is true, getView applies the
                // checkbox_state drawable to every file checkbox it binds.
                downloadFinishChangeCheckedBox = true;
                HashMap<Integer, Boolean> integerBooleanHashMap = new HashMap<>();
                for (int i = 0; i < mDeleteList.size(); i++) {
                    mDeleteList.get(i).setSelect(false);
                    integerBooleanHashMap.put(i, false);
                }
                mAdapter.setIsSelected(integerBooleanHashMap);
                mAdapter.notifyDataSetChanged();
                File file = new File(videoPath + fileName);
                DeleteFile(file);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // In the grid, back returns to the folder listing and leaves selection mode.
                // Because mIsVideo is now false, the LS reply redraws the list view.
                if (mIsVideo) {
                    isBianji = false;
                    mIsVideo = false;
                    mRemoteCam.listDir("/tmp/SD0/DCIM/");
                    mLine1.setVisibility(View.GONE);
                    mEdit.setVisibility(View.GONE);
                    if (mEdit != null) {
                        mEdit.setVisibility(View.GONE);
                    }
                } else {
                    onBackPressed();
                }
                break;
            case R.id.download:
                // Collects the names of the selected files. Only the first is requested now, and
                // the rest follow one by one from the GET_FINISH handling in onChannelEvent.
                mDownLoadPath = new ArrayList<>();
                if (mDeleteList != null && mDeleteList.size() > 0) {
                    for (int i = 0; i < mDeleteList.size(); i++) {
                        if (mDeleteList.get(i).isSelect()) {
                            mDownLoadPath.add(mDeleteList.get(i).getName());
                        }
                    }
                }
                if (mDownLoadPath.size() > 0) {
                    mRemoteCam.getFile("/tmp/SD0/DCIM/" + mPWD + "/" + mDownLoadPath.get(0));
                } else {
                    Toast.makeText(this, R.string.no_choice_video, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.lock:
                // Sends one lock command per selected file. The argument here is a quoted
                // file_lock key-and-value fragment, while unlock below passes only the quoted
                // path.
                if (mDeleteList != null && mDeleteList.size() > 0) {
                    for (int i = 0; i < mDeleteList.size(); i++) {
                        if (mDeleteList.get(i).isSelect()) {
                            mRemoteCam.setFileLock("\"file_lock\":\"/tmp/SD0/DCIM/" + mPWD + "/" + mDeleteList.get(i).getName() + "\"");
                        }
                    }
                } else {
                    // This appears only when no selection tap has filled mDeleteList since the
                    // last listing. A filled list with nothing selected sends no command and shows
                    // no message.
                    Toast.makeText(this, "未选中锁定的文件", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.unlock:
                if (mDeleteList != null && mDeleteList.size() > 0) {
                    for (int i = 0; i < mDeleteList.size(); i++) {
                        if (mDeleteList.get(i).isSelect()) {
                            mRemoteCam.setFileUnLock("\"/tmp/SD0/DCIM/" + mPWD + "/" + mDeleteList.get(i).getName() + "\"");
                        }
                    }
                } else {
                    Toast.makeText(this, "未选中解锁的文件", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.delete:
                // Deletes each selected file on the camera, then relists the folder so the grid is
                // rebuilt from the new contents.
                if (mDeleteList != null && mDeleteList.size() > 0) {
                    for (int i = 0; i < mDeleteList.size(); i++) {
                        if (mDeleteList.get(i).isSelect()) {
                            mRemoteCam.deleteFile("/tmp/SD0/DCIM/" + mPWD + "/" + mDeleteList.get(i).getName());
                        }
                    }
                    mRemoteCam.listDir("/tmp/SD0/DCIM/" + mPWD + "/");
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.edit:
                // Edit toggles selection mode. Entering it shows the action bar and redraws the
                // grid so the checkboxes appear.
                if (!isBianji) {
                    isBianji = true;
                    mLine1.setVisibility(View.VISIBLE);
                    mAdapter.notifyDataSetChanged();
                    mEdit.setText(R.string.file_cancel_all);
                } else {
                    // Leaving selection mode clears every select flag and replaces the adapter's
                    // map with all-false entries, so no checkbox stays ticked.
                    HashMap<Integer, Boolean> integerBooleanHashMap = new HashMap<>();
                    isBianji = false;
                    mLine1.setVisibility(View.GONE);
                    for (int i = 0; i < mDeleteList.size(); i++) {
                        mDeleteList.get(i).setSelect(false);
                        integerBooleanHashMap.put(i, false);
                    }
                    mAdapter.setIsSelected(integerBooleanHashMap);
                    mAdapter.notifyDataSetChanged();
                    mEdit.setText(R.string.file_select);
                }
                break;
        }
    }

    /**
     * The result comes back later as CMD_CHANNEL_EVENT_LS rather than being returned here.
     */
    private void listDirContents(String path) {
        mRemoteCam.listDir(path);
    }

    @Override
    public void onChannelEvent(int event, Object object, String... str) {
        switch (event) {
            case CMD_CHANNEL_EVENT_LS:
                Message message = mHandler.obtainMessage();
                message.obj = object;
                message.what = 1;
                mHandler.sendMessage(message);
                break;
            case DATA_CHANNEL_EVENT_GET_START:
                String filePath = (String) object;
                // Keeps only the last path segment, so /tmp/SD0/DCIM/F/a.MP4 gives a.MP4. The
                // dialog's cancel button reuses this name for both the camera path and the local
                // path.
                int index = filePath.lastIndexOf("/");
                String fileName = filePath.substring(index + 1);
                Message message2 = mHandler.obtainMessage();
                message2.obj = fileName;
                message2.what = 2;
                mHandler.sendMessage(message2);
                break;
            case DATA_CHANNEL_EVENT_GET_PROGRESS:
                Message msg = mHandler.obtainMessage();
                msg.obj = object;
                msg.what = 3;
                mHandler.sendMessage(msg);
                break;
            case DATA_CHANNEL_EVENT_GET_FINISH:
                // Message 4 closes the dialog and clears the selections, while the loop below may
                // already be requesting the next queued file.
                mHandler.sendEmptyMessage(4);
                String downloadFile = (String) object;
                downloadFile = downloadFile.substring(downloadFile.lastIndexOf("/") + 1);
                // Chains the next download: if the finished name equals queue entry i-1, entry i
                // is requested after a 200 ms pause. With the queue [a, b, c], finishing a
                // requests b, finishing b requests c, and finishing c requests nothing.
                if (mDownLoadPath != null && mDownLoadPath.size() > 1) {
                    for (int i = 1; i < mDownLoadPath.size(); i++) {
                        if (downloadFile.equals(mDownLoadPath.get(i - 1))) {
                            SystemClock.sleep(200);
                            mRemoteCam.getFile("/tmp/SD0/DCIM/" + mPWD + "/" + mDownLoadPath.get(i));
                        }
                    }
                }
                break;
            case CMD_CHANNEL_EVENT_START_SESSION:
                // Sets the shared connection flag once a session has started.
                Constant.connects = true;
                break;
            case CMD_CHANNEL_EVENT_AMBA_GET_FILE_ATTRIBUTE:
                // The reply is one string of fixed 13-character records, cut in order so record k
                // belongs to file k of the listing. For example, a 39-character reply gives three
                // records, starting at offsets 0, 13 and 26.
                fileTypeList = new ArrayList<>();
                String data = (String) object;
                for (int k = 0; k < data.length(); k += 13) {
                    fileTypeList.add(data.substring(k, k + 13));
                }
                // Message 5 then builds the grid adapter from these records and the list parked by
                // message 6.
                mHandler.sendEmptyMessage(5);
                break;
        }
    }

    /**
     * Passing the attribute records makes every row of this adapter use the video tile layout.
     */
    private void createFileAdapter(ArrayList<Model> list) {
        mAdapter = new DentryAdapter(list, fileTypeList, this);
    }

    /**
     * Created without an explicit looper, so it runs on the thread that built the activity, where
     * the views may be changed. mList carries the file list from message 6 over to message 5.
     */
    Handler mHandler = new Handler() {
        // File list parked by message 6 until the attribute reply triggers message 5.
        private ArrayList<Model> mList;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    updateDirContents((JSONObject) msg.obj);
                    mProgressBar1.setVisibility(View.GONE);
                    break;
                case 2:
                    downloadDialog((String) msg.obj);
                    break;
                case 3:
                    // The progress value arrives boxed as an Integer in msg.obj and is unboxed for
                    // the bar in the download dialog.
                    mProgressBar.setProgress((int) msg.obj);
                    break;
                case 4:
                    // Closes the dialog if it is still open, then clears every selection the same
                    // way the cancel button does.
                    if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
                        mDownloadDialog.dismiss();
                    }
                    downloadFinishChangeCheckedBox = true;
                    HashMap<Integer, Boolean> integerBooleanHashMap = new HashMap<>();
                    if (mDeleteList != null && mDeleteList.size() > 0) {
                        for (int i = 0; i < mDeleteList.size(); i++) {
                            mDeleteList.get(i).setSelect(false);
                            integerBooleanHashMap.put(i, false);
                        }
                    }
                    mAdapter.setIsSelected(integerBooleanHashMap);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 5:
                    // Relies on message 6 having already stored mList, since that message is
                    // queued before the attribute request goes out.
                    createFileAdapter(mList);
                    mFile_gridView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 6:
                    mList = (ArrayList<Model>) msg.obj;
                    break;
            }
        }
    };

    /**
     * Starts false and is set true after the first finished or cancelled download. Nothing in this
     * class sets it back to false.
     */
    private boolean downloadFinishChangeCheckedBox = false;

    /**
     * Parses an LS reply into models and chooses the view. A folder listing gets a single-type
     * adapter at once, while a file listing is parked through message 6 and waits for its
     * attributes before the grid adapter is built.
     */
    public void updateDirContents(JSONObject parser) {
        ArrayList<Model> fileList = new ArrayList<>();
        String filePath = "";
        try {
            // Each listing entry is a one-key object whose text form is handed to the Model
            // constructor.
            JSONArray contents = parser.getJSONArray("listing");
            for (int i = 0; i < contents.length(); i++) {
                JSONObject jsonObject = contents.getJSONObject(i);
                Model model = new Model(jsonObject.toString());
                fileList.add(model);
                // Runs after each add, so download sees the newest model as the last element and
                // requests one thumbnail per file entry.
                download(fileList);
            }
        } catch (JSONException e) {
        }
        // Joins all names with no separator. For a.MP4 and b.MP4 this sends a.MP4b.MP4 with the
        // count 2 to getFileAttribute_1.
        for (int k = 0; k < fileList.size(); k++) {
            filePath = filePath + fileList.get(k).getName();
        }
        // An empty or folder listing gets the plain adapter right away. A file listing keeps the
        // current mAdapter until message 5 replaces it.
        if (fileList.isEmpty() || fileList.get(0).isDirectory()) {
            mAdapter = new DentryAdapter(fileList, this);
        } else {
            Message msg = mHandler.obtainMessage();
            msg.what = 6;
            msg.obj = fileList;
            mHandler.sendMessage(msg);
            mRemoteCam.getFileAttribute_1(filePath, fileList.size());
        }
        // The argument only sets the capacity, so the list starts empty and is filled on the first
        // selection tap. Selections from before a new listing are therefore dropped.
        mDeleteList = new ArrayList<>(mAdapter.getCount());
        // mIsVideo decides whether the grid or the folder list is shown and receives mAdapter.
        if (mIsVideo) {
            mListView.setVisibility(View.GONE);
            mEdit.setVisibility(View.VISIBLE);
            mFile_gridView.setVisibility(View.VISIBLE);
            mFile_gridView.setAdapter(mAdapter);
        } else {
            mEdit.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mFile_gridView.setVisibility(View.GONE);
            mListView.setAdapter(mAdapter);
        }
        // Forces the next selection tap to rebuild mDeleteList from the new items.
        isFirstClick = false;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Asks the camera for the thumbnail of the last file in the list unless a .thumb copy already
     * exists under sdcard/Download. Folder listings are skipped by checking the first entry.
     */
    private void download(ArrayList<Model> list) {
        if (!list.get(0).isDirectory()) {
            String downloadPath = "sdcard/Download/" + (list.get(list.size() - 1).getName() + ".thumb");
            final File file = new File(downloadPath);
            String name = list.get(list.size() - 1).getName();
            if (!file.exists()) {
                String fileName = list.get(list.size() - 1).getName();
                mRemoteCam.getThumb("/tmp/SD0/DCIM/" + mPWD + "/" + fileName);
            }
        }
    }

    /**
     * Deletes a file, or a folder after recursively deleting its children. Paths that do not exist
     * are left alone.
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
            file.delete();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retry = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mIsVideo) {
                mRemoteCam.listDir("/tmp/SD0/DCIM/");
                mLine1.setVisibility(View.GONE);
                mEdit.setVisibility(View.GONE);
                if (mEdit != null) {
                    mEdit.setVisibility(View.GONE);
                }
                isBianji = false;
                retry = true;
                mIsVideo = false;
            } else {
                retry = super.onKeyDown(keyCode, event);
            }

        } else {
            retry = super.onKeyDown(keyCode, event);
        }
        return retry;
    }

    /**
     * One listing entry, parsed from the JSON text of its one-key object.
     */
    private class Model {
        private String name;
        private long size;
        private String time;
        private boolean isDirectory;
        private boolean select;

        public Model(String src) {
            // Strips braces and quotes, so {"a.MP4":"1024 bytes|t"} becomes a.MP4:1024 bytes|t,
            // and the name is the text before the first colon.
            src = src.replaceAll("[{}\"]", "");

            int firstColon = src.indexOf(':');
            name = src.substring(0, firstColon).trim();

            // A name ending in a slash is taken as a directory.
            isDirectory = name.endsWith("/");
            if (isDirectory) {
                name = name.substring(0, name.length() - 2);
            }

            // The value has three forms. With a pipe, the number before the first space is the
            // size and the text after the pipe is the time, so 1024 bytes|t gives size 1024 and
            // time t. With bytes but no pipe, only the size is kept. Otherwise the size is -1 and
            // the whole value is the time.
            if (src.contains("|")) {
                String sizeAndTime = src.substring(firstColon + 1).trim();
                int space = sizeAndTime.indexOf(" ");
                size = Long.parseLong(sizeAndTime.substring(0, space));
                int separator = sizeAndTime.indexOf('|');
                time = sizeAndTime.substring(separator + 1).trim();
            } else if (src.contains("bytes")) {
                int space = src.indexOf(" ", firstColon + 1);
                size = Long.parseLong(src.substring(firstColon + 1, space).trim());
                time = null;
            } else {
                size = -1;
                time = src.substring(firstColon + 1).trim();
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

        public long getSize() {
            return size;
        }

        public String getTime() {
            return time;
        }

        public boolean isDirectory() {
            return isDirectory;
        }
    }

    /**
     * Backs both the folder list and the file grid. Built without attribute records it renders
     * every row as a folder; built with them it renders each row as a video tile with a checkbox
     * and a lock icon. isSelected maps a grid position to its checkbox state and is replaced
     * wholesale when selections are cleared.
     */
    class DentryAdapter extends BaseAdapter {
        private ArrayList<Model> mArrayList;
        private Context mContext;
        private List<String> fileType;
        private HashMap<Integer, Boolean> isSelected;
        /**
         * View type ids must stay within 0 to getViewTypeCount() - 1 for the adapter view's
         * recycling to work.
         */
        final int TYPE_1 = 0;
        final int TYPE_2 = 1;

        public DentryAdapter(ArrayList<Model> arrayList, List<String> fileType, Context mContext) {
            mArrayList = arrayList;
            this.fileType = fileType;
            isSelected = new HashMap<Integer, Boolean>();
            this.mContext = mContext;
            for (int i = 0; i < arrayList.size(); i++) {
                getIsSelected().put(i, false);
            }
        }

        public DentryAdapter(ArrayList<Model> arrayList, Context mContext) {
            mArrayList = arrayList;
            isSelected = new HashMap<Integer, Boolean>();
            this.mContext = mContext;
            for (int i = 0; i < arrayList.size(); i++) {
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

        //必须实现，用于返回当前位置的Item是属于哪个类型的布局
        @Override
        public int getItemViewType(int position) {
            // The type depends on the adapter and not on the position, so all rows of one adapter
            // share a layout.
            return fileType == null ? TYPE_1 : TYPE_2;
        }

        //必须实现，用于返回Item布局类型的数量
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder_0 mHolder0 = null;
            ViewHolder_1 mHolder1 = null;
            int TYPE = getItemViewType(position);
            Model dentry = mArrayList.get(position);
            // A new view is inflated for the type and its holder is stored in the tag. A recycled
            // view reuses that holder, which matches because recycling happens per view type.
            if (view == null) {
                switch (TYPE) {
                    case TYPE_1:
                        mHolder0 = new ViewHolder_0();
                        view = LayoutInflater.from(mContext).inflate(R.layout.device_directory_item, parent, false);
                        mHolder0.imageView = (ImageView) view.findViewById(R.id.icon);
                        mHolder0.nameView = (TextView) view.findViewById(R.id.name);
                        view.setTag(mHolder0);
                        break;
                    case TYPE_2:
                        mHolder1 = new ViewHolder_1();
                        view = LayoutInflater.from(mContext).inflate(R.layout.device_video_item, parent, false);
                        mHolder1.imageView = (ImageView) view.findViewById(R.id.icon);
                        mHolder1.nameView = (TextView) view.findViewById(R.id.name);
                        mHolder1.lock = (ImageView) view.findViewById(R.id.lock);
                        mHolder1.mCheckBox = (CheckBox) view.findViewById(R.id.select_checkbox);
                        view.setTag(mHolder1);
                        break;
                }
            } else {
                switch (TYPE) {
                    case TYPE_1:
                        mHolder0 = (ViewHolder_0) view.getTag();
                        break;
                    case TYPE_2:
                        mHolder1 = (ViewHolder_1) view.getTag();
                        break;
                }
            }
            switch (TYPE) {
                case TYPE_1:
                    mHolder0.imageView.setImageResource(R.mipmap.file);
                    mHolder0.nameView.setText(dentry.getName());
                    break;
                case TYPE_2:
                    // Outside selection mode the checkbox is unticked and hidden, while it still
                    // keeps its space in the layout.
                    if (isBianji) {
                        mHolder1.mCheckBox.setVisibility(View.VISIBLE);
                    } else {
                        mHolder1.mCheckBox.setChecked(false);
                        mHolder1.mCheckBox.setVisibility(View.INVISIBLE);
                    }
                    // Strips the .MP4 pattern from the displayed name, so a.MP4 shows as a.
                    String fileName = dentry.getName().replaceAll(".MP4", "");
                    mHolder1.nameView.setText(fileName);
                    String downloadPath = "sdcard/Download/" + (dentry.getName() + ".thumb");
                    final File file = new File(downloadPath);
                    // Position k reads attribute record k, so fileType must hold one record for
                    // each listed file.
                    String type = fileType.get(position);
                    if (!file.exists()) {
                    }
                    // Character 12, the last of the 13-character record, shows the lock icon when
                    // it is '1'.
                    if (type.charAt(12) == '1') {
                        mHolder1.lock.setVisibility(View.VISIBLE);
                    } else {
                        mHolder1.lock.setVisibility(View.INVISIBLE);
                    }

                    // Ticks the checkbox from the position map when the map has an entry for this
                    // position.
                    if (getIsSelected().get(position) != null) {
                        mHolder1.mCheckBox.setChecked(getIsSelected().get(position));
                    }
                    if (downloadFinishChangeCheckedBox) {
                        mHolder1.mCheckBox.setButtonDrawable(R.drawable.checkbox_state);
                    }
                    break;
            }
            return view;
        }
    }

    /**
     * Holder for folder rows in the list.
     */
    class ViewHolder_0 {
        public ImageView imageView;
        public TextView nameView;
    }

    /**
     * Holder for video tiles. The grid tap handler reads mCheckBox from it to toggle the
     * selection.
     */
    class ViewHolder_1 {
        public ImageView imageView;
        public TextView nameView;
        public ImageView lock;
        public CheckBox mCheckBox;
    }
}

/*
 * Shows a remote camera's DCIM listing in a grid and lets the user open directories, select files
 * in edit mode, and download, lock or delete them. Requests go out through the shared RemoteCam,
 * and replies come back through onChannelEvent, which posts them to mHandler. Handler message 1
 * rebuilds the adapter and all selection state, and messages 2 to 4 drive the download progress
 * dialog. Selection is kept twice, in DentryAdapter's position map and in the select flags of
 * mDeleteList, and every reset clears both. A PhoneChangeEvent from EventBus can also end edit
 * mode.
 */
package com.calvavik.commonality.adas.file;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.net.IChannelListener;
import com.net.RemoteCam;
import com.calvavik.commonality.adas.R;
import com.calvavik.commonality.adas.event.PhoneChangeEvent;
import com.utils.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceFileFragment extends Fragment implements IChannelListener, View.OnClickListener {

    private static final String TAG = "DeviceFileFragment";
    private ImageView mFlush;
    private Button mBianji;
    private GridView mListView;
    private Button mDownload;
    private Button mLock;
    private Button mUnlock;
    private Button mDelete;
    private LinearLayout mLine1;
    private ProgressBar mProgressBar1;
    private DentryAdapter mAdapter;
    /**
     * Name of the directory under /tmp/SD0/DCIM/ that was last opened; remote file paths are built
     * as that root plus mPWD plus the file name.
     */
    private String mPWD;
    /**
     * True while edit mode is on: file checkboxes are shown, and a file tap toggles its selection.
     */
    private boolean isBianji;
    /**
     * Names of the files picked for the current download run, in listing order; onClick requests
     * the first, and each later one is requested when the previous one finishes.
     */
    private List<String> mDownLoadPath;
    private AlertDialog mDownloadDialog;
    private ProgressBar mProgressBar;
    private int mMsg_id;
    /**
     * False until the first selection tap after a listing; that tap fills mDeleteList with every
     * adapter item.
     */
    private boolean isFirstClick;
    /**
     * Copies of the adapter's items in grid order, so an index here equals a grid position; their
     * select flags drive download, lock and delete. It is empty after each listing until
     * isFirstClick fills it.
     */
    private List<Model> mDeleteList;
    /**
     * Set when a download finishes or is cancelled, after which getView gives each checkbox the
     * checkbox_state drawable; nothing in this class sets it back to false.
     */
    private boolean downloadFinishChangeCheckedBox = false;
    private RemoteCam mRemoteCam;
    /**
     * Runs UI work on the looper this handler was created with: code 1 carries the listing JSON, 2
     * the name of a file whose download started, 3 an Integer progress, 4 the end of a download.
     */
    Handler mHandler = new Handler() {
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
                    mProgressBar.setProgress((Integer) msg.obj);
                    break;
                // On finish, closes the dialog and clears every selection, both in the models and
                // in a fresh all-false map given to the adapter.
                case 4:
                    if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
                        mDownloadDialog.dismiss();
                    }
                    downloadFinishChangeCheckedBox = true;
                    HashMap<Integer, Boolean> map4 = new HashMap<>();
                    for (int i = 0; i < mDeleteList.size(); i++) {
                        mDeleteList.get(i).setSelect(false);
                        map4.put(i, false);
                    }
                    mAdapter.setIsSelected(map4);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * Local video folder ending in a separator, so a file name can be appended directly; the
     * cancel path deletes videoPath plus the file name.
     */
    private String videoPath = Environment.getExternalStorageDirectory().getPath() + File.separator + Constant.filePath
            + File.separator + Constant.videosFile + File.separator;

    public static DeviceFileFragment newInstance() {
        return new DeviceFileFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so PhoneChangeEvent posts reach
        // onEventMainThread for the fragment's whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_file3, container, false);
        mRemoteCam = RemoteCam.getInstance();
        // RemoteCam is a shared instance, so this routes all of its channel events to this
        // fragment.
        mRemoteCam.setChannelListener(this);
        initView(view);
        initEvent();
        // The spinner stays visible until the first listing arrives as handler message 1.
        mProgressBar1.setVisibility(View.VISIBLE);
        // The first listing and the client-info call run on a new thread rather than the UI
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mRemoteCam.listDir("/tmp/SD0/DCIM/");
                mRemoteCam.setClientInfo();
            }
        }).start();

        return view;
    }

    private void initView(View view) {
        mFlush = (ImageView) view.findViewById(R.id.flush);
        mBianji = (Button) view.findViewById(R.id.bianji);
        mListView = (GridView) view.findViewById(R.id.file_listview);
        mDownload = (Button) view.findViewById(R.id.download);
        mLock = (Button) view.findViewById(R.id.lock);
        mUnlock = (Button) view.findViewById(R.id.unlock);
        mDelete = (Button) view.findViewById(R.id.delete);
        mLine1 = (LinearLayout) view.findViewById(R.id.line1);
        mProgressBar1 = (ProgressBar) view.findViewById(R.id.progressBar);
    }

    private void initEvent() {
        mFlush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh always returns to the DCIM root and leaves edit mode; the reply rebuilds
                // the adapter through message 1.
                mRemoteCam.listDir("/tmp/SD0/DCIM/");
                mLine1.setVisibility(View.GONE);
                mBianji.setVisibility(View.GONE);
                if (mBianji != null) {
                    mBianji.setText(R.string.edit);
                }
                isBianji = false;

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Model item = (Model) parent.getItemAtPosition(position);
                // Tapping a directory opens it, and the edit button is shown only after a
                // directory has been entered.
                if (item.isDirectory()) {
                    mPWD = item.getName();
                    listDirContents("/tmp/SD0/DCIM/" + mPWD + "/");
                    mBianji.setVisibility(View.VISIBLE);
                } else {
                    Log.e("TAG", " isBinaji ... : " + isBianji);
                    // In edit mode a file tap toggles its checkbox and stores the new state under
                    // its grid position in the adapter's map.
                    if (isBianji) {
                        final ViewHolder holder = (ViewHolder) view.getTag();
                        holder.mCheckBox.toggle();
                        mAdapter.getIsSelected().put(position, holder.mCheckBox.isChecked());
                        //为结合删除功能而写
                        if (!isFirstClick) {
                            // Filled once per listing with all items in grid order, so
                            // mDeleteList.get(position) is the tapped entry.
                            for (int j = 0; j < mAdapter.getCount(); j++) {
                                mDeleteList.add((Model) parent.getItemAtPosition(j));
                            }
                            isFirstClick = true;
                        }
                        if (holder.mCheckBox.isChecked()) {
                            mDeleteList.get(position).setSelect(true);
                        } else if (!holder.mCheckBox.isChecked()) {
                            mDeleteList.get(position).setSelect(false);
                        }
                    }
                }
            }
        });
        mBianji.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mLock.setOnClickListener(this);
        mUnlock.setOnClickListener(this);
        mDownload.setOnClickListener(this);
    }

    /**
     * Shown when a transfer starts (message 2). It cannot be dismissed by back or outside touch,
     * so only its Cancel button closes it early, and mProgressBar is the bar that message 3
     * updates.
     */
    private void downloadDialog(final String fileName) {
        mDownloadDialog = new AlertDialog.Builder(getActivity()).create();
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
                mDownloadDialog.cancel();
                // Cancel stops the remote transfer for the same path getFile used, clears all
                // selections and deletes the partly written local copy.
                mRemoteCam.cancelGetFile("/tmp/SD0/DCIM/" + mPWD + "/" + fileName);
                mDownloadDialog = null;
                downloadFinishChangeCheckedBox = true;
                HashMap<Integer, Boolean> map4 = new HashMap<>();
                for (int i = 0; i < mDeleteList.size(); i++) {
                    mDeleteList.get(i).setSelect(false);
                    map4.put(i, false);
                }
                mAdapter.setIsSelected(map4);
                mAdapter.notifyDataSetChanged();
                File file = new File(videoPath + fileName);
                DeleteFile(file);
            }

        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.download:
                // Collects the selected names; only the first is requested here, and
                // onChannelEvent chains the rest as each one finishes.
                mDownLoadPath = new ArrayList<>();
                if (mDeleteList != null && mDeleteList.size() > 0) {
                    for (int i = 0; i < mDeleteList.size(); i++) {
                        if (mDeleteList.get(i).isSelect()) {
                            mDownLoadPath.add(mDeleteList.get(i).getName());
                        }
                    }
                }
                if (mDownLoadPath.size() > 0) {
                    mRemoteCam.setClientInfo();
                    mRemoteCam.getFile("/tmp/SD0/DCIM/" + mPWD + "/" + mDownLoadPath.get(0));
                } else {
                    Toast.makeText(getActivity(), R.string.no_choice_video, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.lock:
                boolean lockSent = false;
                for (int i = 0; mDeleteList != null && i < mDeleteList.size(); i++) {
                    if (mDeleteList.get(i).isSelect()) {
                        // Each selected file gets its own setFileLock call with a key-value string
                        // of the form "file_lock":"<full remote path>".
                        mRemoteCam.setFileLock("\"file_lock\":"+"\"/tmp/SD0/DCIM/" + mPWD + "/" + mDeleteList.get(i).getName()+"\"");
                        lockSent = true;
                    }
                }
                if (!lockSent) {
                    Toast.makeText(getActivity(), "未选中锁定的文件", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.unlock:
                Toast.makeText(getActivity(), "unlock", Toast.LENGTH_SHORT).show();
                break;
            case R.id.delete:
                // Sends a delete for every selected file, then re-lists the directory; the reply
                // replaces the adapter and resets mDeleteList.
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
            case R.id.bianji:
                // Toggles edit mode. Entering it shows the action row; leaving it also clears
                // every selection so none carry into the next edit.
                if (!isBianji) {
                    isBianji = true;
                    mLine1.setVisibility(View.VISIBLE);
                    mAdapter.notifyDataSetChanged();
                    mBianji.setText(R.string.cancel_edit);

                } else {
                    HashMap<Integer, Boolean> map4 = new HashMap<>();
                    isBianji = false;
                    mLine1.setVisibility(View.GONE);
                    for (int i = 0; i < mDeleteList.size(); i++) {
                        mDeleteList.get(i).setSelect(false);
                        map4.put(i, false);
                    }
                    mAdapter.setIsSelected(map4);
                    mAdapter.notifyDataSetChanged();
                    mBianji.setText(R.string.edit);
                }
                break;
        }
    }

    /**
     * One directory entry parsed from the JSON text of a listing object; select marks it for
     * download, lock or delete.
     */
    private class Model {
        private String name;
        private long size;
        private String time;
        private boolean isDirectory;
        private boolean select;

        /**
         * Braces and quotes are stripped, so the name is the text before the first ':' and the
         * rest is the value; a descriptor without ':' makes substring throw. Example:
         * {"a.mp4":"2048 bytes|t"} becomes a.mp4:2048 bytes|t, giving name a.mp4, size 2048 and
         * time t.
         */
        public Model(String descriptor) {
            int idx;
            String s1;
            descriptor = descriptor.replaceAll("[{}\"]", "");
            idx = descriptor.indexOf(':');
            name = descriptor.substring(0, idx).trim();
            isDirectory = name.endsWith("/");
            if (isDirectory) {
                name = name.substring(0, name.length() - 2);
            }
            // Value forms: "size bytes|time" gives both, "size bytes" gives the size and a null
            // time, and anything else gives size -1 with the whole value as time. The size is the
            // text before the first space and must parse as a long.
            if (descriptor.contains("|")) {
                s1 = descriptor.substring(idx + 1).trim();
                idx = s1.indexOf(" ");
                size = Long.parseLong(s1.substring(0, idx));
                time = s1.substring(s1.indexOf('|') + 1).trim();
            } else if (descriptor.contains("bytes")) {
                s1 = descriptor.substring(idx + 1).trim();
                idx = s1.indexOf(" ");
                size = Long.parseLong(s1.substring(0, idx));
                time = null;
            } else {
                size = -1;
                time = descriptor.substring(idx + 1).trim();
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
     * Holds the views of one grid cell; it is stored as the cell's tag so recycled cells skip the
     * lookups.
     */
    class ViewHolder {
        public ImageView imageView;// 文件类型的图片
        public ImageView download;
        public TextView nameView;// 文件名
        public TextView sizeView;
        public TextView timeView;
        public CheckBox mCheckBox;
    }

    /**
     * Grid adapter over one listing; isSelected maps grid position to checkbox state and starts
     * all false.
     */
    class DentryAdapter extends BaseAdapter {
        private ArrayList<Model> mArrayList;
        private Context mContext;
        private HashMap<Integer, Boolean> isSelected;

        public DentryAdapter(ArrayList<Model> list, Context context) {
            mArrayList = list;
            isSelected = new HashMap<>();
            mContext = context;
            for (int i = 0; i < list.size(); i++) {
                getIsSelected().put(i, false);
            }
        }

        public HashMap<Integer, Boolean> getIsSelected() {
            return isSelected;
        }

        /**
         * Callers clear selection by replacing the whole map, and a notifyDataSetChanged must
         * follow for the cells to redraw.
         */
        public void setIsSelected(HashMap<Integer, Boolean> mIsSelected) {
            isSelected = mIsSelected;
        }

        @Override
        public int getCount() {
            return mArrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return mArrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            final Model model = mArrayList.get(position);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.device_video_item_grid, container, false);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageViewDentryType);
                holder.download = (ImageView) convertView.findViewById(R.id.lock);
                holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.select_checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (model.isDirectory()) {
                holder.imageView.setImageResource(R.mipmap.nav_ic_file);
                holder.download.setVisibility(View.INVISIBLE);
                holder.mCheckBox.setVisibility(View.INVISIBLE);
            } else {
                if (isBianji) {
                    holder.mCheckBox.setVisibility(View.VISIBLE);
                } else {
                    holder.mCheckBox.setChecked(false);
                    holder.mCheckBox.setVisibility(View.INVISIBLE);
                }
                String thumbPath= "sdcard/Download/"+model.getName()+".thumb";
                File file = new File(thumbPath);
                if (!file.exists()) {
                }
            }
            // A stored state overrides the default set above, while a missing key leaves the
            // checkbox as it is.
            if (getIsSelected().get(position) != null) {
                holder.mCheckBox.setChecked(getIsSelected().get(position));
            }
            if (downloadFinishChangeCheckedBox) {
                holder.mCheckBox.setButtonDrawable(R.drawable.checkbox_state);
            }
            return convertView;
        }
    }

    private void listDirContents(String pwd) {
        mRemoteCam.listDir(pwd);
    }

    @Override
    public void onChannelEvent(int event, Object arg, String... args) {
        switch (event) {
            case CMD_CHANNEL_EVENT_START_SESSION:
                // Session start only records the connection in the shared Constant.connects flag.
                Constant.connects = true;
                break;
            case CMD_CHANNEL_EVENT_LS:
                Message message1 = mHandler.obtainMessage();
                message1.obj = arg;
                message1.what = 1;
                mHandler.sendMessage(message1);
                break;
            case DATA_CHANNEL_EVENT_GET_START:
                String path = (String) arg;
                // Keeps the text after the last '/', so /tmp/SD0/DCIM/X/a.mp4 gives a.mp4, which
                // names the dialog's file and its local copy.
                String g_file_path = path.substring(path.lastIndexOf("/") + 1);
                Message message2 = mHandler.obtainMessage();
                message2.obj = g_file_path;
                message2.what = 2;
                mHandler.sendMessage(message2);
                break;
            case DATA_CHANNEL_EVENT_GET_PROGRESS:
                Message message = mHandler.obtainMessage();
                message.obj = arg;
                message.what = 3;
                mHandler.sendMessage(message);
                break;
            case DATA_CHANNEL_EVENT_GET_FINISH:
                mHandler.sendEmptyMessage(4);
                final String success_path = (String) arg;
                String g_path = success_path.substring(success_path.lastIndexOf("/") + 1);
                // Chains the next download: the finished name is compared with entry i-1, and on a
                // match entry i is requested. With [a,b,c], finishing a requests b, finishing b
                // requests c, and finishing c matches nothing, which ends the run.
                if (mDownLoadPath != null && mDownLoadPath.size() > 1) {
                    for (int i = 1; i < mDownLoadPath.size(); i++) {
                        if (g_path.equals(mDownLoadPath.get(i - 1))) {
                            mRemoteCam.setClientInfo();
                            mRemoteCam.getFile("/tmp/SD0/DCIM/" + mPWD + "/" + mDownLoadPath.get(i));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Rebuilds the grid from the "listing" array; a JSONException stops parsing but keeps the
     * entries read so far. A new adapter, an empty mDeleteList and a cleared isFirstClick reset
     * all selection state for the new listing.
     */
    public void updateDirContents(JSONObject json) {
        ArrayList<Model> dirContents = new ArrayList<>();
        try {
            JSONArray listing = json.getJSONArray("listing");
            for (int i = 0; i < listing.length(); i++) {
                Model tem = new Model(listing.getJSONObject(i).toString());
                dirContents.add(tem);
                // Called after each add, so each entry in turn is checked for a thumbnail request.
                download(dirContents);
            }
        } catch (JSONException e) {
        }
        mAdapter = new DentryAdapter(dirContents, getActivity());
        //为结合多选删除功能而写。
        mDeleteList = new ArrayList<>(mAdapter.getCount());
        mListView.setAdapter(mAdapter);
        isFirstClick = false;
    }

    /**
     * Requests a thumbnail for the last-added entry when the listing's first entry is a file and
     * no .thumb copy exists under sdcard/Download; a listing that starts with a directory requests
     * none.
     */
    private void download(ArrayList<Model> dirContents) {
        if (!dirContents.get(0).isDirectory()) {

            String path = "sdcard/Download/"+dirContents.get(dirContents.size() - 1).getName()+".thumb";
            File file = new File(path);
            if (!file.exists()) {
                String name = dirContents.get(dirContents.size() - 1).getName();
                mRemoteCam.getThumb("/tmp/SD0/DCIM/" + mPWD + "/" + name);
                Log.e("TAG", " name : " + dirContents.get(dirContents.size() - 1).getName());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("DeviceFileFragment", "onPause: ");
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PhoneChangeEvent event) {
        boolean msg = event.getMsg();
        if (msg) {
            if (isBianji) {
                HashMap<Integer, Boolean> map4 = new HashMap<>();
                isBianji = false;
                mLine1.setVisibility(View.GONE);
                for (int i = 0; i < mDeleteList.size(); i++) {
                    mDeleteList.get(i).setSelect(false);
                    map4.put(i, false);
                }
                mAdapter.setIsSelected(map4);
                mAdapter.notifyDataSetChanged();
                mBianji.setText(R.string.edit);
            }
        }
    }

    //删除视频文件
    private void DeleteFile(File file) {
        // Removes a file, or a directory after recursively removing its contents; a path that does
        // not exist is left alone.
        if (file.exists() == true) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    this.DeleteFile(files[i]);
                }
            }
            file.delete();
        }
    }
}

/*
 * Browses the /tmp/SD0/DCIM/ tree of the device behind RemoteCam. Tapping a file opens
 * LocalPlayVideoActivity with an rtsp URL, and long-pressing a file requests it with getFile.
 * onCreate registers this activity as the channel listener and asks for the root listing on a
 * worker thread. Listing replies arrive in onChannelEvent, go through mHandler as what=1, and
 * updateDirContents parses each entry into a Model and installs a new DentryAdapter. mPWD is
 * shared by the tap, long-press and thumbnail-request paths, and one local video thumbnail in
 * mBitmap is drawn on every file row once it exists.
 */
package com.calvavik.commonality.adas;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.net.IChannelListener;
import com.net.RemoteCam;
import com.calvavik.commonality.adas.file.LocalPlayVideoActivity;
import com.utils.Constant;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class File3Activity extends Activity implements IChannelListener {
    private RemoteCam mRemoteCam;
    private ImageView mFlush;
    private ImageView mBut1;
    private GridView mListView;
    private DentryAdapter mAdapter;
    /**
     * Subdirectory below /tmp/SD0/DCIM/: empty for the root, otherwise a name plus "/". It is
     * replaced rather than appended, so only one level is tracked.
     */
    private String mPWD = "";
    private ProgressDialog mProgressDialog;
    private AlertDialog mDownloadDialog;
    /**
     * Relative path (no leading "/") of the last file requested through getFile; the download
     * dialog's cancel button passes this same string to cancelGetFile.
     */
    private String mDownloadPath;
    private Button mCancel;
    private ProgressBar mProgressBar;
    private ImageView mGetThumb;
    /**
     * Written by the thumbnail worker thread and read on the main thread by the post callback and
     * by getView; it stays null until a thumbnail has been made.
     */
    private Bitmap mBitmap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file3);
        // The listener is registered before the first listDir call, so the listing reply can reach
        // onChannelEvent.
        mRemoteCam = RemoteCam.getInstance();
        mRemoteCam.setChannelListener(this);
        // listDir and then setClientInfo run on a worker thread; the refresh, tap and long-press
        // handlers below call RemoteCam on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mRemoteCam.listDir("/tmp/SD0/DCIM/");
                mRemoteCam.setClientInfo();
            }
        }).start();
        mFlush = (ImageView) findViewById(R.id.flush);
        mFlush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh always lists the DCIM root; mPWD is left as it was.
                mRemoteCam.listDir("/tmp/SD0/DCIM/");
            }
        });
        mBut1 = (ImageView) findViewById(R.id.back);
        mBut1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mListView = (GridView) findViewById(R.id.file_listview);
        mGetThumb = (ImageView) findViewById(R.id.getThumb);
        // mThumbPath is a field initializer, which runs when the activity object is built, so it
        // is already set here even though it is declared further down.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The frame is cropped to 60x60; if no frame can be decoded, mBitmap stays null
                // and file rows keep the plain file icon.
                mBitmap = getVideoThumbnail(mThumbPath, 60, 60,
                        MediaStore.Images.Thumbnails.MICRO_KIND);
                // The view is set on the main thread once the thumbnail exists.
                mGetThumb.post(new Runnable() {
                    @Override
                    public void run() {
                        mGetThumb.setImageBitmap(mBitmap);
                    }
                });
            }
        }).start();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Directory taps replace mPWD and list that folder; file taps build an rtsp URL
                // whose host comes from the device.host system property, with a fixed fallback.
                Model item = (Model) adapterView.getItemAtPosition(i);
                String itemName = item.getName();
                if (item.isDirectory()) {
                    mPWD = itemName + "/";
                    listDirContents("/tmp/SD0/DCIM/" + mPWD);
                } else {
                    String urlPath = "rtsp://" + System.getProperty("device.host", "192.168.42.1") + "/tmp/SD0/DCIM/" + mPWD + itemName;
                    Log.e("TAG", urlPath + ".........." + mPWD + "...." + itemName);
                    Intent intent = new Intent(File3Activity.this, LocalPlayVideoActivity.class);
                    intent.putExtra("urlPath", urlPath);
                    startActivity(intent);
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long press on a directory navigates exactly like a tap; on a file it sends
                // client info first and then requests the file.
                Model item = (Model) parent.getItemAtPosition(position);
                String itemName = item.getName();
                if (item.isDirectory()) {
                    mPWD = itemName + "/";
                    listDirContents("/tmp/SD0/DCIM/" + mPWD);
                } else {
                    mDownloadPath = "tmp/SD0/DCIM/" + mPWD + itemName;
                    mRemoteCam.setClientInfo();
                    mRemoteCam.getFile(mDownloadPath);
                }
                // Returning true consumes the long press, so the item click listener does not also
                // fire for it.
                return true;
            }
        });
    }

    private void listDirContents(String newDir) {
        // Only sends the request; the listing comes back later through onChannelEvent and
        // mHandler.
        mRemoteCam.listDir(newDir);
    }

    @Override
    public void onChannelEvent(int event, Object data, String... params) {
        switch (event) {
            case CMD_CHANNEL_EVENT_LS:
                Message msg = mHandler.obtainMessage();
                msg.obj = data;
                msg.what = 1;
                mHandler.sendMessage(msg);
                break;
            case CMD_CHANNEL_EVENT_START_SESSION:
                // Only START_SESSION sets the shared static Constant.connects flag, always to
                // true; other events except LS are ignored.
                Constant.connects = true;
                break;
            default:
                break;
        }
    }

    /**
     * Created with the activity on the main thread, so handleMessage and updateDirContents run
     * there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // For the LS event the data must be a JSONObject; anything else makes this
                    // cast throw.
                    updateDirContents((JSONObject) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Decodes a frame of the local video at filePath, then scales and centre-crops it to width by
     * height.
     */
    private Bitmap getVideoThumbnail(String filePath, int width, int height,
                                     int kind) {
        Bitmap bitmap = null;
        bitmap = ThumbnailUtils.createVideoThumbnail(filePath, kind);
        // OPTIONS_RECYCLE_INPUT recycles the full-size frame once the small one is made, so only
        // the cropped bitmap is kept.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * Any earlier progress dialog is dismissed first, so only one is shown. The new one is a 0 to
     * 100 horizontal bar that the back key cannot close; its neutral button runs onClickListener.
     */
    private void showProgressDialog(String type, DialogInterface.OnClickListener onClickListener) {
        dismissDialog();

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle(type);

        mProgressDialog.setMax(100);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setButton(DialogInterface.BUTTON_NEUTRAL,
                "                               \u53d6\u6d88                         ",
                onClickListener);
        mProgressDialog.show();
    }

    /**
     * Does nothing if no progress dialog was ever created; the reference is kept after dismiss.
     */
    private void dismissDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Fixed file in the public Downloads directory, resolved once when the activity object is
     * constructed.
     */
    private String mThumbPath = Environment.
            getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            + "/172327BA.MP4.thumb";

    /**
     * Called after each entry is added, so it always looks at the latest entry, while whether to
     * fetch at all depends on the first entry being a file.
     */
    private void download(ArrayList<Model> list) {
        if (!list.get(0).isDirectory()) {
            // E.g. latest entry "A.MP4" is checked as sdcard/Download/A.MP4.thumb, and its
            // thumbnail is requested from RemoteCam only if that file is absent.
            String path = "sdcard/Download/" + list.get(list.size() - 1).getName() + ".thumb";
            File f = new File(path);
            if (!f.exists()) {
                String itemName = list.get(list.size() - 1).getName();
                mRemoteCam.getThumb("/tmp/SD0/DCIM/" + mPWD + "/" + itemName);
            }
        }

    }

    public void updateDirContents(JSONObject content) {
        // Each element of "listing" is a one-key JSON object, and its text form is parsed by
        // Model.
        final ArrayList<Model> listDir = new ArrayList<Model>();
        try {
            JSONArray listing = content.getJSONArray("listing");
            for (int i = 0; i < listing.length(); i++) {
                Model d = new Model(listing.getJSONObject(i).toString());
                listDir.add(d);
                // Runs once per entry with the list built so far, so every entry gets its own
                // thumbnail check.
                download(listDir);
            }
        } catch (JSONException e) {
        }
        // A new adapter replaces the old one on every listing, so the grid shows exactly the
        // latest directory.
        mAdapter = new DentryAdapter(listDir, this);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void downloadDialog() {
        mDownloadDialog = new AlertDialog.Builder(this).create();
        // The custom layout is set on the window after show(), so it replaces the content the
        // AlertDialog has just built.
        mDownloadDialog.show();
        mDownloadDialog.setCancelable(true);
        mDownloadDialog.setCanceledOnTouchOutside(true);
        Window window = mDownloadDialog.getWindow();
        window.setContentView(R.layout.download_progress_dialog);
        // The progress bar and cancel button are looked up in the window's new layout, not in the
        // activity's.
        mProgressBar = (ProgressBar) window.findViewById(R.id.progressBar);
        mCancel = (Button) window.findViewById(R.id.cancel);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the path of the most recent long-press download, then closes the dialog.
                mRemoteCam.cancelGetFile(mDownloadPath);
                mDownloadDialog.dismiss();
            }
        });
    }

    /**
     * Adapter over the Model list from one listing; each item id is simply its position.
     */
    class DentryAdapter extends BaseAdapter {

        private ArrayList<Model> mArrayList;

        private Context mContext;

        public DentryAdapter(ArrayList<Model> arrayList, Context content) {
            mArrayList = arrayList;
            mContext = content;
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

        /**
         * Inflates a row only when none is recycled and keeps its views in a ViewHolder tag.
         * Directories show the folder icon and hide the size; files show the name without its
         * extension, the shared bitmap or file icon, and the size when it is positive.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            Model entry = mArrayList.get(position);

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_dentry, parent, false);
                holder.nameView = (TextView) convertView.findViewById(R.id.textViewDentryName);
                holder.timeView = (TextView) convertView.findViewById(R.id.textViewDentryTime);
                holder.sizeView = (TextView) convertView.findViewById(R.id.textViewDentrySize);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageViewDentryType);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.timeView.setText(entry.getTime());

            if (entry.isDirectory()) {
                holder.imageView.setImageResource(R.drawable.ic_folder);
                holder.sizeView.setVisibility(View.INVISIBLE);
                holder.nameView.setText(entry.getName());

            } else {
                // Cuts the name at its last '.', e.g. "A.MP4" shows "A"; file names must contain a
                // '.', or lastIndexOf returns -1 and substring throws.
                holder.nameView.setText(entry.getName().substring(0, entry.getName().lastIndexOf(".")));
                Log.e("TAG", entry.getName());
                holder.imageView.setImageResource(R.drawable.ic_file);
                // Every file row gets the same single bitmap, not a per-file thumbnail.
                if (mBitmap != null) {
                    holder.imageView.setImageBitmap(mBitmap);
                }
                long size = entry.getSize();
                // Size is -1 when the entry had none, so only real sizes are printed, e.g. "1024
                // bytes".
                if (size > 0) {
                    holder.sizeView.setText(Long.toString(entry.getSize()) + " bytes");
                } else {
                    holder.sizeView.setVisibility(View.INVISIBLE);
                }
            }
            return convertView;
        }

        final class ViewHolder {
            ImageView imageView;

            TextView nameView;
            TextView sizeView;
            TextView timeView;
        }
    }

    /**
     * One listing entry parsed from its JSON text; a size of -1 means no size was given, and time
     * is null when only a size was given.
     */
    private class Model {
        private String name;
        private boolean isDirectory;
        private long size;
        private String time;

        /**
         * E.g. {"A.MP4":"1024 bytes|t"} gives name "A.MP4", size 1024, time "t". {"B\/":"t"} (org.json's
         * form of "B/") gives directory "B", size -1, time "t".
         */
        public Model(String jsonEntry) {
            // After braces and quotes are removed, "A.MP4":"1024 bytes|t" becomes A.MP4:1024
            // bytes|t; splitting at the first ':' keeps any colons in the time text.
            String str = jsonEntry.replaceAll("[{}\"]", "");
            int mark = str.indexOf(':');
            name = str.substring(0, mark).trim();
            isDirectory = name.endsWith("/");
            if (isDirectory) {
                name = name.substring(0, name.length() - 2); // org.json writes the trailing '/' as "\/"
            }
            // Three forms are accepted: size and time joined by '|', size only (contains "bytes"),
            // or time only, e.g. a directory.
            if (str.contains("|")) {
                // The size is the text up to the first space; a missing space or non-numeric size
                // makes substring or parseLong throw.
                str = str.substring(mark + 1).trim();
                mark = str.indexOf(' '); // 文件大小
                size = Long.parseLong(str.substring(0, mark));
                time = str.substring(str.indexOf('|') + 1).trim();
            } else if (str.contains("bytes")) {
                str = str.substring(mark + 1).trim();
                mark = str.indexOf(' '); // 文件大小
                size = Long.parseLong(str.substring(0, mark));
                time = null;
            } else {
                // -1 marks an entry without a size; getView hides the size field for it.
                size = -1;
                time = str.substring(mark + 1).trim();
            }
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
}

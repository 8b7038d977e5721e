/*
 * Shows the files under an external-storage video folder in a grid, newest first, and lets the
 * user open one or select several and delete them. onCreate finds the views and calls initEvent.
 * initEvent scans the folder through the static getFileList into the shared videoList, wraps it in
 * GridViewAdapter and installs the click handlers. The edit button toggles isBianji, which the
 * adapter reads to show checkboxes, and each selection is recorded both in the adapter's position
 * map and in mDeleteList. Confirming the delete dialog removes the selected paths from disk and
 * runs initEvent again to rescan and rebind.
 */
package com.calvavik.commonality.adas.file;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvavik.commonality.adas.R;
import com.calvavik.obd.view.activity.base.BaseAdasActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class PhoneActivity extends BaseAdasActivity implements View.OnClickListener {

    private static final String TAG = "PhoneFileFragment";
    private TextView mEdit;
    private Button mAll;
    private Button mDelete;
    private GridView mFile_gridview;
    //用来存储删除的列表
    private List<PhoneActivity.Model> mDeleteList;
    //本地视频
    private static List<PhoneActivity.Model> videoList;
    private GridViewAdapter mAdapter;
    //是否点击了全选或者取消全选
    private boolean isAll;
    /**
     * True while the grid is in selection mode: row taps toggle checkboxes instead of opening
     * files, and getView shows the checkboxes.
     */
    private boolean isBianji;
    /**
     * Set once mDeleteList has been filled with every adapter item, so its indexes line up with
     * grid positions; cleared when selection mode ends or delete is pressed.
     */
    private boolean isFirstClick;
    private LinearLayout mLine1;
    private Dialog mAlertDialog;

    /**
     * Root of the scan, ADAS/VIDEOS under external storage; getFileList also walks its subfolders.
     */
    String videoDirPath = Environment.getExternalStorageDirectory().
            getPath() + File.separator + "ADAS" + File.separator +"VIDEOS";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_phone_file);
        initView();
        initEvent();


    }

    private void initView() {
        mEdit = (TextView) findViewById(R.id.edit);
        mAll = (Button) findViewById(R.id.all);
        mDelete = (Button) findViewById(R.id.delete);
        mFile_gridview = (GridView) findViewById(R.id.file_gridview);
        mLine1 = (LinearLayout) findViewById(R.id.line1);

    }

    private void initEvent() {
        // Must run before the adapter is built, because the adapter keeps a reference to the
        // videoList this call assigns.
        getFileList(videoDirPath);

        mEdit.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mAll.setOnClickListener(this);
        mAdapter = new GridViewAdapter(videoList, this);
        mFile_gridview.setAdapter(mAdapter);
        //长度和数据集合长度相同，用来存储选中的对象
        mDeleteList = new ArrayList<>(mAdapter.getCount());
        mFile_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                if (isBianji) {
                    // The holder was attached as the row's tag in getView, so the tapped row's
                    // checkbox can be reached directly.
                    PhoneActivity.ViewHolder holder = (PhoneActivity.ViewHolder) view.getTag();

                    holder.mCheckBox.toggle();


                    mAdapter.getIsSelected().put(position, holder.mCheckBox.isChecked());
                    // On the first selection tap, every adapter item is copied into mDeleteList,
                    // so mDeleteList.get(position) addresses the same file as the tapped row.
                    if (!isFirstClick) {
                        for (int j = 0; j < mAdapter.getCount(); j++) {
                            mDeleteList.add((Model) parent.getItemAtPosition(j));
                        }
                        isFirstClick = true;
                    }

                    if (holder.mCheckBox.isChecked()) {
                        mDeleteList.get(position).setSelect(true);
                    }
                    else if (!holder.mCheckBox.isChecked()) {
                        mDeleteList.get(position).setSelect(false);
                    }

                }else {
                    // contains is case-sensitive: only names containing ".MP4" exactly open the
                    // video player, and every other name, including ".jpg", opens the photo
                    // viewer.
                    Log.e("TAG", " name : " +videoList.get(position).getName());
                    String strPath = videoList.get(position).getName();
                    if (strPath.contains(".MP4")) {
                        Intent intent = new Intent(PhoneActivity.this, LocalPlayVideoActivity.class);
                        intent.putExtra("urlPath", strPath);
                        startActivity(intent);

                    } else {
                        Intent intent = new Intent(PhoneActivity.this, PlayPhotoActivity.class);
                        intent.putExtra("urlPath", strPath);
                        startActivity(intent);
                    }

                }
            }

        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.edit:
                // Entering selection mode shows the bottom bar and redraws the grid so getView
                // makes the checkboxes visible.
                if (!isBianji) {
                    mLine1.setVisibility(View.VISIBLE);
                    mEdit.setText(R.string.file_cancel_all);
                    isBianji = true;
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Leaving selection mode builds an all-false map with one entry per
                    // mDeleteList index, clears every select flag and empties the list, so the
                    // next mode starts with nothing chosen.
                    HashMap<Integer, Boolean> map = new HashMap<Integer, Boolean>();
                    mLine1.setVisibility(View.INVISIBLE);
                    isBianji = false;
                    for (int i = 0; i < mDeleteList.size(); i++) {
                        map.put(i, false);
                        mDeleteList.get(i).setSelect(false);
                    }
                    if (!mDeleteList.isEmpty()) {
                        mDeleteList.clear();
                    }
                    // 列表已清空，下次点击需重新填充
                    isFirstClick = false;
                    mAdapter.setIsSelected(map);
                    mAdapter.notifyDataSetChanged();
                    mEdit.setText(R.string.file_select);
                }
                isAll = false;
                break;
            case R.id.all:
                // Select-all puts true for every grid position into a fresh map, appends a new
                // Model per file to mDeleteList and flags the entry at index i as selected;
                // getView then reads the map to check each box.
                isAll = true;
                HashMap<Integer, Boolean> map = new HashMap<Integer, Boolean>();
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    map.put(i, true);
                    mDeleteList.add(new Model(videoList.get(i).getName()));
                    mDeleteList.get(i).setSelect(true);
                }
                mAdapter.setIsSelected(map);
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.delete:
                // Reset here because a confirmed delete rebuilds the adapter and mDeleteList,
                // which must be refilled on the next selection tap.
                isFirstClick = false;
                deleteVideoDialog();
                isAll = false;
                break;
            default:
        }
    }


    /**
     * Walks a directory depth-first, newest entries first, and returns absolute file paths;
     * folders contribute their files but never appear themselves. A missing or unreadable
     * directory gives null from listFiles, which yields an empty list.
     */
    public static List<PhoneActivity.Model> getFileList(String strPath) {
        videoList = new ArrayList<>();
        File dir = new File(strPath);
        dir.lastModified();
        File[] files = dir.listFiles(); // 该文件目录下文件全部放入数组

        if(files != null)
        {
            // Sorting each level by modification time puts the newest entries of each folder
            // first; nested files are inserted where their folder falls in that order.
            Arrays.sort(files,new PhoneActivity.DescendSortByTime());
        }
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) { // 判断是文件还是文件夹
                    // The recursive call assigns a new list to the static videoList, so the
                    // caller's list is held in gathered, the child results are appended to it, and
                    // it is put back into the field.
                    List<PhoneActivity.Model> gathered = videoList;
                    gathered.addAll(getFileList(files[i].getAbsolutePath())); // 获取文件绝对路径
                    videoList = gathered;
                } else {
                    videoList.add(new PhoneActivity.Model(files[i].getAbsolutePath()));
                }

            }

        }
        return videoList;
    }

    /**
     * Deletes every mDeleteList entry whose select flag is set, by path, then rescans.
     */
    public void deleteFile() {

        // 删除选中的文件
        if (mDeleteList.size() > 0) {
            for (int i = 0; i < mDeleteList.size(); i++) {
                if (mDeleteList.get(i).isSelect()) {
                    Log.e(TAG, "deleteFile: " + mDeleteList.get(i).getName());
                    File file = new File(
                            mDeleteList.get(i).getName());
                    DeleteFile(file);
                }
            }
        }
        // initEvent rescans the folder, builds a new adapter with an empty selection map and
        // allocates a new empty mDeleteList, so the deleted files vanish from the grid.
        initEvent();
    }

    /**
     * 递归删除文件夹
     */
    private void DeleteFile(File file) {
        // A missing path is ignored. A directory has its children removed first, because
        // File.delete returns false on a non-empty directory; the final delete then removes the
        // emptied directory.
        if (file.exists() == false) {
            return;
        } else {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] childFile = file.listFiles();
                for (int i = 0; i < childFile.length; i++) {
                    DeleteFile(childFile[i]);
                }
            }
            file.delete();
        }

    }

    /**
     * One grid entry: name holds the file's absolute path, and select marks it for deletion.
     */
    private static class Model {
        public boolean isVideo() {
            return isVideo;
        }

        public void setVideo(boolean video) {
            isVideo = video;
        }

        private String name;
        private boolean select;
        private boolean isVideo;

        public Model(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        @Override
        public String toString() {
            return "Model{" +
                    "name='" + name + '\'' +
                    ", select=" + select +
                    ", isVideo=" + isVideo +
                    '}';
        }
    }

    /**
     * Binds Model paths to grid rows; isSelected maps a grid position to its checkbox state and is
     * replaced wholesale by setIsSelected.
     */
    class GridViewAdapter extends BaseAdapter {
        private List<PhoneActivity.Model> mArrayList;
        /**
        * 用来控制CheckBox的选中状况
        */
        private HashMap<Integer, Boolean> isSelected;
        private Context mContext;

        public GridViewAdapter(List<PhoneActivity.Model> arrayList, Context context) {
            this.mArrayList = arrayList;
            isSelected = new HashMap<Integer, Boolean>();
            this.mContext = context;
            // 初始化数据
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
        public Object getItem(int i) {
            return mArrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            final PhoneActivity.Model model = mArrayList.get(i);
            PhoneActivity.ViewHolder holder;
            if (view == null) {
                holder = new PhoneActivity.ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.phone_file_item, parent, false);
                holder.imageView = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView);
                holder.mCheckBox = (CheckBox) view.findViewById(R.id.select_checkbox);
                holder.mImageView = (ImageView) view.findViewById(R.id.fm_ic_player);
                holder.name = (TextView) view.findViewById(R.id.name);
                view.setTag(holder);

            } else {
                holder = (PhoneActivity.ViewHolder) view.getTag();
            }

            // A recycled row leaving selection mode is also unchecked, so a stale tick cannot
            // carry over.
            if (isBianji) {
                holder.mCheckBox.setVisibility(View.VISIBLE);
            } else {
                holder.mCheckBox.setVisibility(View.INVISIBLE);
                holder.mCheckBox.setChecked(false);
            }

            // The player icon is hidden only for names containing ".jpg"; all other files show it.
            if (model.getName().contains(".jpg")) {
                holder.mImageView.setVisibility(View.GONE);
            } else {
                holder.mImageView.setVisibility(View.VISIBLE);
            }
            model.getName();
            // Shows only the part after the last slash, for example
            // "/sdcard/ADAS/VIDEOS/a/clip.MP4" becomes "clip.MP4".
            String name = model.getName().substring(model.getName().lastIndexOf("/") + 1, model.getName().length());
            holder.name.setText(name);
            Uri imageUri = Uri.fromFile(new File(model.getName()));
            holder.imageView.setImageURI(imageUri);
            // A position missing from the map keeps the checkbox's current state instead of
            // failing on unboxing null.
            if (getIsSelected().get(i) != null) {
                holder.mCheckBox.setChecked(getIsSelected().get(i));
            }

            // After select-all, rows switch to the checkbox_state drawable.
            if (isAll) {
                holder.mCheckBox.setButtonDrawable(R.drawable.checkbox_state);

            }
            return view;
        }
    }

    /**
     * Caches a row's child views and is stored as the row's tag, so recycled rows and item clicks
     * skip findViewById.
     */
    class ViewHolder {
        public SimpleDraweeView imageView;
        public CheckBox mCheckBox;
        public ImageView mImageView;
        public TextView name;

    }

    /**
     * Orders files newest first by swapping the arguments: with file at 100 and t1 at 200,
     * Long.compare(200, 100) is positive, so t1 sorts before file.
     */
    public static class DescendSortByTime implements Comparator<File> {
        @Override
        public int compare(File file, File t1) {
            return Long.compare(t1.lastModified(), file.lastModified());
        }
    }

    private void deleteVideoDialog() {

        // The dialog is shown before its window is resized and given the custom layout, and the
        // buttons are looked up in that window.
        mAlertDialog = new AlertDialog.Builder(this).create();
        mAlertDialog.show();
        mAlertDialog.setCanceledOnTouchOutside(true);
        Window window = mAlertDialog.getWindow();

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 80 percent of the screen, for example 1080 pixels gives 864.
        lp.width = (int) (display.getWidth() * 0.8); // 对话框宽度为屏幕宽度的80%
        window.setAttributes(lp);
        window.setContentView(R.layout.delete_layout);

        TextView title = (TextView) window.findViewById(R.id.title);
        title.setText(R.string.delete_files);
        title.setTextSize(16);

        //如果取消
        Button cancel = (Button) window.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();

            }
        });

        //如果确认
        Button confirm = (Button) window.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion and the rescan finish before the dialog closes.
                deleteFile();
                mAlertDialog.dismiss();

            }
        });
    }

}

/*
 * Shows recorded photos and videos grouped by day as a list whose rows each hold a grid, and lets
 * the user open an item or select items and delete their files. onCreate starts a background
 * reload in GalleryUtil, and onResume waits for it to finish before binding the loaded groups to
 * GalleryListAdapter. Selection state lives in the activity: the edit, select-all, cancel and
 * delete buttons change flags and the paired mDeleteList/mDelPosList, and each getView pass pushes
 * those flags into the cached per-day MediumGridAdapter objects. Deletion removes files first in
 * deleteFile, then removeSelectedMedium drops the same positions from the in-memory groups.
 */
package com.calvavik.commonality.adas.file;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvavik.commonality.adas.R;
import com.calvavik.commonality.adas.videofile.GalleryGridView;
import com.calvavik.commonality.adas.videofile.GalleryItem;
import com.calvavik.commonality.adas.videofile.GalleryUtil;
import com.calvavik.commonality.adas.videofile.LogUtil;
import com.calvavik.commonality.adas.videofile.Medium;
import com.calvavik.commonality.adas.videofile.MediumGridAdapter;
import com.calvavik.obd.view.activity.base.BaseAdasActivity;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registers itself as the click listener for the header and bottom buttons and as the list's
 * scroll listener, so those events all route through onClick and onScroll.
 */
public class PhotosActivity extends BaseAdasActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    private static final String TAG = "PhotosActivity";
    private TextView mTextViewTile;
    private ImageView mImageViewFoldTitle;
    private RelativeLayout mRelativeLayoutTitle;
    private ImageView mBack;
    private TextView mEdit;
    private Button mButtonSelectAll;
    private Button mButtonCancel;
    private Button mButtonDelete;
    private LinearLayout mLinearLayoutOperationBtns;
    private GalleryListAdapter mGalleryListAdapter;
    /**
     * Same object as this, kept so the inner adapter and listeners can pass an Activity context.
     */
    private Activity mContext;
    private ProgressDialog mProgressDialog;
    private ListView mListView;
    /**
     * Day groups currently shown; replaced from GalleryUtil in onResume and defaultInit and edited
     * in place by removeSelectedMedium, so the adapter's count follows it directly.
     */
    List<GalleryItem> mGalleryItemList = new ArrayList<GalleryItem>();
    /**
     * Media chosen for deletion, kept index-aligned with mDelPosList: both are appended together
     * in select-all and on a grid check, and deleteFile reads mDelPosList.get(i) for
     * mDeleteList.get(i).
     */
    private List<Medium> mDeleteList = new ArrayList<Medium>();
    private int mSelectCount = 0;
    /**
     * Gates grid clicks (false opens the medium, true toggles its checkbox) and must be true for
     * the delete button to remove anything.
     */
    private boolean isGalleryInDeleteMode = false;
    /**
     * Set by select-all and cleared by any single grid toggle or a partial delete failure; if
     * still set at delete time, removeSelectedMedium clears the whole gallery instead of removing
     * positions one by one.
     */
    private boolean isSelectAll = false;
    private GalleryUtil mGalleryUtil;
    /**
     * Parses the eight-digit yyyyMMdd group key; sdf2 reformats the parsed date with the weekday
     * for display, both in the default locale.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日   E ");
    /**
     * Group index and item index of each selected medium; sorted into descending order before
     * positional removal.
     */
    List<DeleteMediumPosition> mDelPosList = new ArrayList<DeleteMediumPosition>();

    /**
     * Opposite half-turn rotations built by initAnimation.
     */
    private RotateAnimation mEnFoldAnimation;
    private RotateAnimation mUnFoldAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_file_manages);
        mContext = this;

        // 新启动一个线程，重新筛选加载文件列表并更新
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The reload runs off the UI thread; onResume polls isLoadSuccess so the
                        // list is not bound before it finishes.
                        GalleryUtil.getInstance().updateGalleryItemList();
                    }
                }).start();

        mGalleryUtil = GalleryUtil.getInstance();
        mButtonSelectAll = this.findViewById(R.id.btn_select_all);
        mButtonCancel = this.findViewById(R.id.btn_select_cancel);
        mButtonDelete = this.findViewById(R.id.btn_delete);
        mLinearLayoutOperationBtns = this.findViewById(R.id.ll_file_select_delete_bottom);
        mListView = this.findViewById(R.id.lv_gallery_fragment_file_manage);
        mRelativeLayoutTitle = this.findViewById(R.id.rl_title_gallery);
        mTextViewTile = this.findViewById(R.id.tv_date_gallery_title);
        mImageViewFoldTitle = this.findViewById(R.id.iv_fold_gallery_title);
        this.mBack = findViewById(R.id.back);
        this.mEdit = findViewById(R.id.edit);

        // Cancel starts in the selected state; each later button action clears it.
        mButtonCancel.setSelected(true);
        initListView();
        initEvent();
    }

    /**
     * 操作结束后恢复时的一些默认的初始化设置
     */
    public void defaultInit(){
        // Returns to the browsing state: hides the action bar, drops both selection lists,
        // re-reads the groups from GalleryUtil, folds every group and unchecks every medium.
        mLinearLayoutOperationBtns.setVisibility(View.GONE);
        isGalleryInDeleteMode = false;
        isSelectAll = false;
        mSelectCount = 0;
        mDeleteList.clear();
        mDelPosList.clear();
        mGalleryItemList = mGalleryUtil.getGalleryItemList();
        mGalleryUtil.setGalleryInDeleteMode(false);

        for (int i = 0; i < mGalleryItemList.size(); i++) {
            GalleryItem galleryItem = mGalleryItemList.get(i);
            galleryItem.setFold(true);
            galleryItem.setInDeleteMode(false);
            for (int j = 0; j < galleryItem.getMediumList().size(); j++) {
                Medium medium = galleryItem.getMediumList().get(j);
                medium.setSelected(false);
            }
        }

        // Cached grid adapters are discarded so getView builds fresh ones for the reloaded groups;
        // the null check covers calls made before initListView.
        if (mGalleryListAdapter != null) {
            mGalleryListAdapter.clearAdapterMap();
        }
    }

    private void initListView() {
        mGalleryListAdapter = new GalleryListAdapter();
        mListView.setAdapter(mGalleryListAdapter);

    }

    /**
     * Builds two opposite half turns about the view's centre, 0 to -180 degrees and back, each
     * played once over 2000 ms; setFillAfter keeps the final angle once the animation ends.
     */
    private void initAnimation() {
        mUnFoldAnimation = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                .RELATIVE_TO_SELF, 0.5f);
        mUnFoldAnimation.setDuration(2000);
        mUnFoldAnimation.setRepeatCount(0);
        mUnFoldAnimation.setFillAfter(true);

        mEnFoldAnimation = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                .RELATIVE_TO_SELF, 0.5f);
        mEnFoldAnimation.setDuration(2000);
        mEnFoldAnimation.setRepeatCount(0);
        mEnFoldAnimation.setFillAfter(true);
    }

    /**
     * Must run after the views are looked up in onCreate; onClick tells the sources apart by view
     * id.
     */
    private void initEvent() {
        mButtonSelectAll.setOnClickListener(this);
        mButtonCancel.setOnClickListener(this);
        mButtonDelete.setOnClickListener(this);
        mImageViewFoldTitle.setOnClickListener(this);
        mListView.setOnScrollListener(this);
        mBack.setOnClickListener(this);
        mEdit.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        LogUtil.w(TAG, "onResume()");

        // Checks every 50 ms in the background until GalleryUtil reports the load started in
        // onCreate is done; the loop has no timeout.
        new AsyncTask<Void, Void, List<GalleryItem>>() {
            @Override
            protected List<GalleryItem> doInBackground(Void... params) {
                while (!mGalleryUtil.isLoadSuccess()) {
                    SystemClock.sleep(50);
                }
                return mGalleryUtil.getGalleryItemList();
            }

            @Override
            protected void onPostExecute(List<GalleryItem> result) {
                // Runs on the UI thread, so swapping the list and notifying the adapter here
                // cannot interleave with getView; the floating title is shown only when at least
                // one group exists.
                mGalleryItemList = result;
                if (mGalleryItemList != null && mGalleryItemList.size() > 0) {
                    mRelativeLayoutTitle.setVisibility(View.VISIBLE);
                }
                mGalleryListAdapter.notifyDataSetChanged();
            }
        }.execute();

        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            onBackPressed();
            break;
        // Edit only flips isEdit and the label; entering or leaving delete mode happens in
        // getView, which the notify call triggers for every visible row.
        case R.id.edit:
            if (!isEdit) {
                if (mGalleryListAdapter != null) {
                    mEdit.setText(R.string.file_cancel_all);
                    isEdit = true;
                    mLinearLayoutOperationBtns.setVisibility(View.VISIBLE);
                    mGalleryListAdapter.notifyDataSetChanged();
                }
            } else {
                if (mGalleryListAdapter != null) {
                    mEdit.setText(R.string.file_select);
                    isEdit = false;
                    mGalleryListAdapter.notifyDataSetChanged();
                    mLinearLayoutOperationBtns.setVisibility(View.GONE);
                }
            }
            break;
        // The header fold icon acts on the group at the first visible position, the same group
        // onScroll shows in the title, and keeps its fold flag, icon and grid adapter toggle in
        // step.
        case R.id.iv_fold_gallery_title:
            int firstVisiblePosition = mListView.getFirstVisiblePosition();
            GalleryItem galleryItem = mGalleryItemList.get(firstVisiblePosition);
            galleryItem.setFold(!galleryItem.isFold());
            if (galleryItem.isFold()) {
                mImageViewFoldTitle.setImageResource(R.drawable.fold_gallery_icon);
            } else {
                mImageViewFoldTitle.setImageResource(R.drawable.unfold_gallery_icon);
            }
            mGalleryListAdapter.notifyDataSetChanged();

            Map<String, MediumGridAdapter> adapterMap = mGalleryListAdapter.getAdapterMap();
            if (adapterMap != null && adapterMap.get(galleryItem.getDateStr()) != null) {
                MediumGridAdapter mediumGridAdapter = adapterMap.get(galleryItem.getDateStr());
                mediumGridAdapter.toggle();
            }
            break;
        // Marks every medium in every group and rebuilds both selection lists from scratch in
        // matching order; groups of 3 and 2 media give five entries from (0,0) to (1,1) and
        // mSelectCount 5.
        case R.id.btn_select_all:
            isSelectAll = true;
            isGalleryInDeleteMode = true;
            mButtonCancel.setSelected(false);
            mSelectCount = 0;
            mDeleteList.clear();
            mDelPosList.clear();

            for (int i = 0; i < mGalleryItemList.size(); i++) {
                GalleryItem galleryItem1 = mGalleryItemList.get(i);
                for (int j = 0; j < galleryItem1.getMediumList().size(); j++) {
                    Medium medium = galleryItem1.getMediumList().get(j);
                    medium.setSelected(true);
                    mDeleteList.add(medium);
                    mDelPosList.add(new DeleteMediumPosition(i, j));
                    mSelectCount++;
                }
            }
            mGalleryListAdapter.setGalleryInDeleteMode(true);
            break;
        // Media are unchecked through mDeleteList before that list is cleared, since it is the
        // only record of which media were selected.
        case R.id.btn_select_cancel:
            isSelectAll = false;
            isGalleryInDeleteMode = false;
            mGalleryUtil.setGalleryInDeleteMode(false);
            mButtonCancel.setSelected(false);
            for (GalleryItem galleryItem1 : mGalleryItemList) {
                galleryItem1.setInDeleteMode(false);
            }
            for (int i = 0; i < mDeleteList.size(); i++) {
                Medium medium1 = mDeleteList.get(i);
                medium1.setSelected(false);
            }
            mEdit.setText(R.string.file_select);
            isEdit = false;
            mGalleryListAdapter.setGalleryInDeleteMode(false);
            mSelectCount = 0;
            mDeleteList.clear();
            mDelPosList.clear();

            mLinearLayoutOperationBtns.setVisibility(View.GONE);
            break;
        // Files go first because deleteFile drops each position whose file survived from
        // mDelPosList, which removeSelectedMedium then uses to edit the groups.
        case R.id.btn_delete:
            mButtonCancel.setSelected(false);
            if (isGalleryInDeleteMode) {
                deleteFile();
                mGalleryListAdapter.removeSelectedMedium();
                isGalleryInDeleteMode = false;
                mGalleryUtil.setGalleryInDeleteMode(false);

                mGalleryListAdapter.setGalleryInDeleteMode(false);
            }

            for (GalleryItem galleryItem1 : mGalleryItemList) {
                galleryItem1.setInDeleteMode(false);
            }
            mGalleryListAdapter.notifyDataSetChanged();
            break;
        default:
            break;
        }
    }

    /**
     * Read by getView on every bind: true forces delete mode on all groups, false clears all
     * selection state.
     */
    private boolean isEdit;

    private void editStatus() {

    }

    /**
     * One row per day group; each row hosts a grid whose MediumGridAdapter is cached by date key,
     * so grid state survives row view recycling.
     */
    private class GalleryListAdapter extends BaseAdapter {

        Map<String, MediumGridAdapter> gridAdapterMap = new HashMap<String, MediumGridAdapter>();

        public Map<String, MediumGridAdapter> getAdapterMap() {
            return gridAdapterMap;
        }
        /**
         * Sets refresh true on the grid adapters of groups currently on screen, as listed in
         * dateStrList by onScroll, and false on every other cached adapter.
         */
        public void setRefresh(){
            Set<String> keySet = gridAdapterMap.keySet();
            for (String keyStr:keySet){
                MediumGridAdapter adapter = gridAdapterMap.get(keyStr);
                if (dateStrList.contains(keyStr)){
                    adapter.setRefresh(true);
                }else {
                    adapter.setRefresh(false);
                }
            }
        }

        @Override
        public int getCount() {
            return mGalleryItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return mGalleryItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * Reaches only adapters created so far; rows bound later pick up the mode from the isEdit
         * branch in getView.
         */
        public void setGalleryInDeleteMode(boolean isGalleryInDeleteMode) {
            LogUtil.d(TAG, "gridAdapterMap.size(): " + gridAdapterMap.size());
            for (MediumGridAdapter adapter : gridAdapterMap.values()) {
                adapter.setGalleryInDeleteMode(isGalleryInDeleteMode);
            }
        }

        public void clearAdapterMap() {
            gridAdapterMap.clear();
        }

        public void removeSelectedMedium() {
            // With isSelectAll still set every medium was deleted, so GalleryUtil and the list are
            // cleared outright; deleteFile clears the flag if any file survived, sending the call
            // down the positional path.
            if (isSelectAll) {
                isSelectAll = false;
                mGalleryUtil.clear();
                mGalleryItemList.clear();
                mGalleryListAdapter.clearAdapterMap();
                mGalleryListAdapter.notifyDataSetChanged();
            } else {
                // 按位置倒序删除，保证前面的下标不受影响
                Collections.sort(mDelPosList);
                // With (0,1), (2,0) and (0,3) selected the order becomes (2,0), (0,3), (0,1);
                // removing group 2 before group 0 and index 3 before index 1 means no later
                // entry's index has shifted.
                for (DeleteMediumPosition item : mDelPosList) {
                    GalleryItem galleryItem = mGalleryItemList.get(item.listPositon);
                    // Both remove calls pass int indices, so they remove by position, not by
                    // value.
                    galleryItem.getMediumList().remove(item.gridPosition);
                    // An emptied group is dropped from the list and its cached grid adapter from
                    // the map.
                    if (galleryItem.getMediumList().size() == 0) {
                        mGalleryItemList.remove(item.listPositon);
                        gridAdapterMap.remove(galleryItem.getDateStr());
                    }
                }
                mDelPosList.clear();
            }
        }

        @Override
        public View getView(final int listPosition, View convertView, ViewGroup parent) {
            final GalleryItem galleryItem = mGalleryItemList.get(listPosition);

            final GalleryItemViewHolder galleryItemHolder;
            // A recycled row reuses the holder stored in its tag; otherwise the row is inflated
            // and its three child views cached in a new holder.
            if (convertView != null) {
                galleryItemHolder = (GalleryItemViewHolder) convertView.getTag();
            } else {
                galleryItemHolder = new GalleryItemViewHolder();

                convertView = View.inflate(mContext, R.layout.item_listview_gallery_file_manage, null);
                galleryItemHolder.tv_date_gallery = (TextView) convertView.findViewById(R.id.tv_date_gallery);
                galleryItemHolder.iv_fold_gallery = (ImageView) convertView.findViewById(R.id.iv_fold_gallery);
                galleryItemHolder.mGridView = (GalleryGridView) convertView.findViewById(R.id.gridview_gallery);
                convertView.setTag(galleryItemHolder);
            }

            final MediumGridAdapter gridAdapter;
            final GalleryItemViewHolder holder=galleryItemHolder;

            // The adapter is looked up by the group's date string, so a recycled row gets the
            // adapter, and its fold and selection state, for the group now at this position.
            if (gridAdapterMap.get(galleryItem.getDateStr()) != null) {
                gridAdapter = gridAdapterMap.get(galleryItem.getDateStr());
            } else {
                gridAdapter = new MediumGridAdapter(mContext, galleryItem);
                gridAdapterMap.put(galleryItem.getDateStr(), gridAdapter);
            }
            // On a ParseException dateStr stays empty and both the row and the title show no date.
            String dateStr = "";
            try {
                Date date = sdf.parse(galleryItem.getDateStr());
                dateStr = sdf2.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Log.e("PhotosActivity", "getViewd  ateStr : " + dateStr);
            // The floating title is also set here, so it shows the last bound row's date until
            // onScroll resets it to the first visible group.
            mTextViewTile.setText(dateStr);
            galleryItemHolder.tv_date_gallery.setText(dateStr);
            galleryItemHolder.mGridView.setAdapter(gridAdapter);

            final MediumGridAdapter adapter=gridAdapter;
            // The row fold icon toggles the grid through its cached adapter and flips the group's
            // fold flag; holder and adapter are final copies so the listener can capture them.
            galleryItemHolder.iv_fold_gallery.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    adapter.toggle();
                    galleryItem.setFold(!galleryItem.isFold());
                    if (galleryItem.isFold()) {
                        holder.iv_fold_gallery.setImageResource(R.drawable.fold_gallery_icon);
                    } else {
                        holder.iv_fold_gallery.setImageResource(R.drawable.unfold_gallery_icon);
                    }
                }
            });

            // Set on every bind because a recycled row view may still carry the other icon.
            if (galleryItem.isFold()) {
                galleryItemHolder.iv_fold_gallery.setImageResource(R.drawable.fold_gallery_icon);
            } else {
                galleryItemHolder.iv_fold_gallery.setImageResource(R.drawable.unfold_gallery_icon);
            }

            // In edit mode this puts the activity, GalleryUtil, every cached grid adapter and
            // every group into delete mode; otherwise it unchecks and forgets any selection.
            if (isEdit){
                isGalleryInDeleteMode = true;
                mGalleryUtil.setGalleryInDeleteMode(true);
                mLinearLayoutOperationBtns.setVisibility(View.VISIBLE);
                for (MediumGridAdapter adapter1 : gridAdapterMap.values()) {
                    adapter1.setGalleryInDeleteMode(true);
                }
                for (GalleryItem item : mGalleryItemList) {
                    item.setInDeleteMode(true);
                }
            } else {
                isSelectAll = false;
                isGalleryInDeleteMode = false;
                mGalleryUtil.setGalleryInDeleteMode(false);
                mButtonCancel.setSelected(false);
                for (GalleryItem item : mGalleryItemList) {
                    item.setInDeleteMode(false);
                }
                for (int i = 0; i < mDeleteList.size(); i++) {
                    Medium medium = mDeleteList.get(i);
                    medium.setSelected(false);
                }
                mGalleryListAdapter.setGalleryInDeleteMode(false);
                mSelectCount = 0;
                mDeleteList.clear();
                mDelPosList.clear();

                mLinearLayoutOperationBtns.setVisibility(View.GONE);
            }



            galleryItemHolder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int gridPosition, long id) {
                    // Paths whose name contains ".MP4" (case-sensitive) open the video player; any
                    // other path opens the photo viewer with ".jpg" appended.
                    if (!isGalleryInDeleteMode) {
                        Log.e("PhotosActivity", "onItemClick: " + galleryItem.getMediumList().get(gridPosition).getFileName());
                        String strPath = "sdcard/ADAS/VIDEOS/" + galleryItem.getMediumList().get(gridPosition).getFileName();
                        if (strPath.contains(".MP4")) {
                            Intent intent = new Intent(PhotosActivity.this, LocalPlayVideoActivity.class);
                            intent.putExtra("urlPath", strPath);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(PhotosActivity.this, PlayPhotoActivity.class);
                            intent.putExtra("urlPath", strPath + ".jpg");
                            startActivity(intent);
                        }
                    } else {
                        // Any single toggle cancels select-all, so a later delete removes
                        // positions one by one instead of clearing the whole gallery.
                        if (isSelectAll) {
                            isSelectAll = false;
                        }
                        // The checkbox state on the cell's own holder decides add or remove; the
                        // medium and its (listPosition, gridPosition) pair are added together to
                        // keep the two selection lists aligned.
                        MediumGridAdapter.ViewHolder mediumViewHolder = (MediumGridAdapter.ViewHolder) view.getTag();
                        mediumViewHolder.mCheckBox.toggle();
                        if (mediumViewHolder.mCheckBox.isChecked()) {
                            galleryItem.getMediumList().get(gridPosition).setSelected(true);
                            mDeleteList.add(galleryItem.getMediumList().get(gridPosition));
                            mDelPosList.add(new DeleteMediumPosition(listPosition, gridPosition));
                            mSelectCount++;
                        } else {
                            galleryItem.getMediumList().get(gridPosition).setSelected(false);
                            // Both removals match by equals, so the position entry is found by
                            // value; the guard keeps mSelectCount from dropping below zero.
                            if (mSelectCount > 0) {
                                mSelectCount--;
                                mDeleteList.remove(galleryItem.getMediumList().get(gridPosition));
                                mDelPosList.remove(new DeleteMediumPosition(listPosition, gridPosition));
                            }

                        }
                    }
                }
            });
            return convertView;
        }

    }

    private class GalleryItemViewHolder {
        TextView tv_date_gallery;
        ImageView iv_fold_gallery;
        GalleryGridView mGridView;
    }

    /**
     * Position of one selected medium: group index in mGalleryItemList and index within that
     * group's medium list.
     */
    private class DeleteMediumPosition implements Comparable<DeleteMediumPosition> {
        int listPositon;
        int gridPosition;

        public DeleteMediumPosition(int listPositon, int gridPosition) {
            this.listPositon = listPositon;
            this.gridPosition = gridPosition;
        }

        /**
         * Equal when both indices match.
         */
        @Override
        public boolean equals(Object o) {
            boolean result = true;
            if (o != this) {
                if (!(o instanceof DeleteMediumPosition)) {
                    result = false;
                } else {
                    DeleteMediumPosition pos = (DeleteMediumPosition) o;
                    if (pos.listPositon != listPositon || pos.gridPosition != gridPosition) {
                        result = false;
                    }

                }
            }
            return result;
        }

        @Override
        public int hashCode() {
            // Equal positions hash alike, matching equals; distinct positions can collide, e.g.
            // (0,29) and (31,0) both give 899.
            return listPositon * 29 + gridPosition * 31;
        }

        // 倒序排列
        @Override
        public int compareTo(DeleteMediumPosition pos) {
            // Within one group the higher item index sorts first, otherwise the higher group
            // index; comparing (1,2) with (1,5) returns 3, so (1,5) comes first.
            return listPositon == pos.listPositon ? pos.gridPosition - gridPosition : pos.listPositon - listPositon;
        }
    }

    public void deleteFile() {
        // Does nothing when no medium is selected.
        if (mDeleteList.size() > 0) {
            // 打开等待条幅
            if (mProgressDialog == null || !mProgressDialog.isShowing()) {
                mProgressDialog = ProgressDialog.show(mContext, null, "DeleteFile...");
                mProgressDialog.setCancelable(false);
            }

            // Positions of media whose files remain, taken at index i because mDelPosList is
            // aligned with mDeleteList.
            List<DeleteMediumPosition> keptPosList = new ArrayList<DeleteMediumPosition>();
            for (int i = 0; i < mDeleteList.size(); i++) {
                Medium medium = mDeleteList.get(i);
                boolean deleted = true;

                // For AVI media the path with every "jpg" replaced by "avi" is removed first, then
                // the medium's own path; deleted stays true only if every removed path no longer
                // exists.
                if (medium.isAVI()) {
                    File file = new File(medium.getPath().replace("jpg", "avi"));
                    if (file != null) {
                        removeFile(file);
                        deleted = !file.exists();
                    }
                }
                File file = new File(medium.getPath());
                if (file != null) {
                    removeFile(file);
                    deleted = deleted && !file.exists();
                }
                if (!deleted) {
                    // The medium stays in the gallery because its file is still on disk.
                    medium.setSelected(false);
                    keptPosList.add(mDelPosList.get(i));
                }
            }
            // Dropping surviving positions keeps those media in the gallery, and clearing
            // isSelectAll stops removeSelectedMedium from clearing everything.
            if (keptPosList.size() > 0) {
                isSelectAll = false;
                mDelPosList.removeAll(keptPosList);
            }

            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // mDelPosList is kept here for removeSelectedMedium to consume.
            mSelectCount = 0;
            mDeleteList.clear();
            // A partial-failure message if any file remained, otherwise a success message.
            if (keptPosList.size() > 0) {
                Toast.makeText(mContext, "部分文件刪除失敗!", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, "刪除成功!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Skips missing paths; a directory's children are deleted recursively first since File.delete
     * fails on a non-empty directory, and listFiles returns null on an I/O error, leaving only the
     * directory delete attempt.
     */
    private void removeFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] childs = file.listFiles();
                if (childs != null) {
                    for (int i = 0; i < childs.length; i++) {
                        removeFile(childs[i]);
                    }
                }
            }
            file.delete();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Dates of the rows visible at the last onScroll, read by setRefresh.
     */
    List<String> dateStrList = new ArrayList<String>();

    /**
     * @param view 正在滚动的listView
     * @param firstVisibleItem 第一个可见item 下标值
     * @param visibleItemCount 可见item 个数
     * @param totalItemCount 总item 个数
     */
    @Override
    public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With no groups the floating title is hidden but keeps its space; otherwise dateStrList
        // is rebuilt from the visible range, e.g. firstVisibleItem 4 and visibleItemCount 3
        // collect the dates of groups 4 to 6.
        if (mGalleryItemList == null || mGalleryItemList.size() == 0){
            mRelativeLayoutTitle.setVisibility(View.INVISIBLE);
        }else {
            dateStrList.clear();
            for (int i=0;i<visibleItemCount;i++){
                GalleryItem item = mGalleryItemList.get(firstVisibleItem+i);
                dateStrList.add(item.getDateStr());
            }
            mGalleryListAdapter.setRefresh();
            // The title shows the first visible group's formatted date and fold icon, the same
            // group the header fold button in onClick acts on.
            GalleryItem galleryItem = mGalleryItemList.get(firstVisibleItem);

            String dateStr = "";
            try {
                Date date = sdf.parse(galleryItem.getDateStr());
                dateStr = sdf2.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            mTextViewTile.setText(dateStr);
            mImageViewFoldTitle.setImageResource(galleryItem.isFold() ? R.drawable.fold_gallery_icon : R.drawable
                    .unfold_gallery_icon);
        }
    }

}

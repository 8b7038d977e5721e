/*
 * Feeds one day's media to a grid, showing each as a small Fresco thumbnail with a checkbox in
 * delete mode and a play icon for MP4 names. The adapter works directly on the group's own list
 * and sorts it in place at construction. Changes GalleryUtil makes to that list therefore show
 * after notifyDataSetChanged. Fold and delete-mode state are copied from the group once, and
 * toggle and setGalleryInDeleteMode change only the adapter's copies.
 */
package com.calvavik.commonality.adas.videofile;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calvavik.commonality.adas.R;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class MediumGridAdapter extends BaseAdapter {
    protected static final String TAG = MediumGridAdapter.class.getSimpleName();

    protected LayoutInflater mInflater;
    private List<Medium> mMediumList;


    private Point mPoint = new Point(0,0);
    private boolean isGalleryInDeleteMode = false;
    private boolean isFold;
    private boolean refresh;

    public MediumGridAdapter(Context context, GalleryItem galleryItem) {
        mMediumList = galleryItem.getMediumList();
        // Sorts the shared list in place by Medium.compareTo, greatest file name first, which also
        // reorders the list held by the GalleryItem.
        Collections.sort(mMediumList);
        isFold = galleryItem.isFold();
        isGalleryInDeleteMode = galleryItem.isInDeleteMode();
        mInflater = LayoutInflater.from(context);
        // Starts with refresh off, so delete-mode changes are stored without redrawing until
        // setRefresh(true) is called.
        setRefresh(false);
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    /**
     * Always records the flag, but redraws only when refresh is on; otherwise the new mode appears
     * on the next getView.
     */
    public void setGalleryInDeleteMode(boolean isGalleryInDeleteMode) {
        this.isGalleryInDeleteMode = isGalleryInDeleteMode;
        if(refresh) {
            notifyDataSetChanged();
            int i = 0;
            LogUtil.d(TAG,"setGalleryInDeleteMode: " + ++i);
        }


    }

    public void toggle() {
        isFold = !isFold;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Folded groups show at most eight items: 12 media folded give 8, 5 give 5, and unfolded
        // gives the full size.
        return isFold && mMediumList.size() > 8 ? 8 : mMediumList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMediumList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Medium medium = mMediumList.get(position);
        String path = medium.getPath();
        ViewHolder viewHolder;
        // A recycled row keeps its looked-up child views in its tag, so findViewById runs only for
        // newly inflated rows.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_gridviews, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (SimpleDraweeView)convertView.findViewById(R.id.simpleDraweeView);
            viewHolder.mImageViewPlay = (ImageView) convertView.findViewById(R.id.iv_videos_play_icon);
            viewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.cb_item_gridview);
            viewHolder.mLock = (ImageView) convertView.findViewById(R.id.lock);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every row resets checkbox state and visibility, since a recycled view may still show
        // another medium's settings.
        viewHolder.mCheckBox.setChecked(medium.isSelected());
        if (isGalleryInDeleteMode) {
            viewHolder.mCheckBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mCheckBox.setVisibility(View.GONE);
        }

        // Case-sensitive match on the file name, so only names containing ".MP4" get the play
        // icon.
        if (mMediumList.get(position).getFileName().contains(".MP4")) {
            viewHolder.mImageViewPlay.setVisibility(View.VISIBLE);
        }else {
            viewHolder.mImageViewPlay.setVisibility(View.GONE);
        }

        viewHolder.imageView.setTag(path);

        SimpleDraweeView image = viewHolder.imageView;

        File file = new File(path);

        // fresco 显示图片

        Uri uri = Uri.fromFile(file);
        // Decodes at about 100 by 100 pixels with rotation applied, keeping each cell's memory
        // small. Passing the old controller lets Fresco reuse it for recycled views.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(100, 100))
                .setAutoRotateEnabled(true)
                .build();
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(image.getController())
                .build();
        image.setController(controller);
        return convertView;
    }

    public class ViewHolder {
        public ImageView  mImageViewPlay;
        public CheckBox mCheckBox;
        public ImageView mLock;
        public SimpleDraweeView  imageView;

    }

}

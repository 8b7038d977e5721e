/*
 * Inflates video list rows for a VideoListActivity and makes each row's thumbnail open
 * UpdateBindCarActivity when tapped. The activity serves both as the inflater's context and as the
 * launcher for that screen.
 */
package com.calvavik.commonality.adas.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvavik.commonality.adas.R;
import com.calvavik.commonality.adas.adas.VideoListActivity;
import com.calvavik.commonality.adas.model.VideoList;
import com.calvavik.obd.view.activity.binddevice.UpdateBindCarActivity;
import com.calvavik.uilibrary.adapter.BaseRecyclerAdapter;

public class VideoListAdapter extends BaseRecyclerAdapter<VideoList, VideoListAdapter.ViewHolder> {

	private final VideoListActivity mActivity;
	private final LayoutInflater mLayoutInflater;

	public VideoListAdapter(VideoListActivity context) {
		mActivity = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
		View itemView = mLayoutInflater.inflate(R.layout.video_list_item,
				parent, false);
		return new ViewHolder(itemView);
	}

	@Override
	public void onBind(ViewHolder holder, int RealPosition, VideoList itemData) {

	}

	/**
	 * Created as a field initializer, which runs before the constructor body, so it is already set
	 * when onCreateViewHolder builds holders that attach it.
	 */
	private View.OnClickListener btnEditClickListener = new View.OnClickListener() {
		@Override
		public void onClick( View v) {
			VideoList item=(VideoList)v.getTag();
			Intent i = new Intent(mActivity,UpdateBindCarActivity.class);
			mActivity.startActivity(i);
		}
	};

	/**
	 * A non-static inner class, so each holder can reach the adapter's btnEditClickListener.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {

		ImageView thumb;

		TextView time;

		public ViewHolder(View itemView) {
			super(itemView);
			thumb = (ImageView) itemView.findViewById(R.id.thumb);
			time = (TextView) itemView.findViewById(R.id.time);
			// The listener is attached once per holder rather than on each bind, so a reused
			// holder keeps it.
			thumb.setOnClickListener(btnEditClickListener);
		}
	}
}

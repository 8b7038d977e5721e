package com.calvavik.obd.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * List-backed RecyclerView adapter. Subclasses bind rows from mList and hand row clicks to
 * mOnItemViewClickListener with the row's item as the clicked view's tag.
 */
public abstract class AbstractRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mList = new ArrayList<>();
    protected View.OnClickListener mOnItemViewClickListener;

    public AbstractRecyclerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * The adapter's own list; callers may change it and then call notifyDataSetChanged.
     */
    public List<T> getList() {
        return mList;
    }

    /**
     * Replaces every row with the given items.
     */
    public void updateAll(List<? extends T> items) {
        mList.clear();
        mList.addAll(items);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        if (mList.remove(item)) {
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(View.OnClickListener l) {
        mOnItemViewClickListener = l;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}

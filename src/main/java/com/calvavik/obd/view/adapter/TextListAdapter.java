package com.calvavik.obd.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Rows of one or two text lines (the platform's simple list items). A row's item is the row
 * view's tag, so the item click listener reads it back with getTag().
 */
public abstract class TextListAdapter<T> extends AbstractRecyclerAdapter<T, TextListAdapter.ViewHolder> {
    private final boolean mTwoLines;

    public TextListAdapter(Context context, boolean twoLines) {
        super(context);
        mTwoLines = twoLines;
    }

    protected abstract CharSequence getTitle(T item);

    /**
     * Second line; only shown by adapters built with twoLines.
     */
    protected CharSequence getSubtitle(T item) {
        return null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = mTwoLines ? android.R.layout.simple_list_item_2 : android.R.layout.simple_list_item_1;
        return new ViewHolder(mLayoutInflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        T item = mList.get(position);
        holder.title.setText(getTitle(item));
        if (holder.subtitle != null) {
            holder.subtitle.setText(getSubtitle(item));
        }
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(mOnItemViewClickListener);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView subtitle;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(android.R.id.text1);
            subtitle = (TextView) itemView.findViewById(android.R.id.text2);
        }
    }
}

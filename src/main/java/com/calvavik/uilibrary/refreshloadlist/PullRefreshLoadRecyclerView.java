package com.calvavik.uilibrary.refreshloadlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calvavik.uilibrary.refreshloadlist.headfoot.LoadMoreView;
import com.calvavik.uilibrary.refreshloadlist.headfoot.RefreshView;
import com.calvavik.uilibrary.refreshloadlist.headfoot.impl.DefaultLoadMoreView;

/**
 * A RecyclerView under a RefreshView header, with a LoadMoreView footer after the last row.
 * Pulling down at the top and releasing past the header's height refreshes; the footer coming
 * into view in the normal state loads more. The listener ends each by setting the header's or
 * footer's state.
 */
public class PullRefreshLoadRecyclerView extends LinearLayout {

    public interface LoadRefreshListener {
        void onRefresh(PullRefreshLoadRecyclerView view, RefreshView headView);

        void onLoadMore(PullRefreshLoadRecyclerView view, LoadMoreView footerView);
    }

    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private final RefreshView mRefreshView;
    private final RecyclerView mRecyclerView;
    private final LoadMoreView mLoadMoreView;
    private LoadRefreshListener mLoadRefreshListener;
    private final int mTouchSlop;
    private float mDownY;

    public PullRefreshLoadRecyclerView(Context context) {
        this(context, null);
    }

    public PullRefreshLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshView = new RefreshView(context);
        mRecyclerView = new RecyclerView(context);
        mLoadMoreView = new DefaultLoadMoreView(context);
        mLoadMoreView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mRefreshView);
        addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(new FooterAdapter(adapter));
    }

    public void setLoadRefreshListener(LoadRefreshListener listener) {
        mLoadRefreshListener = listener;
    }

    public RefreshView getRefreshView() {
        return mRefreshView;
    }

    public LoadMoreView getLoadMoreView() {
        return mLoadMoreView;
    }

    private boolean canPull() {
        return mLoadRefreshListener != null && !mRecyclerView.canScrollVertically(-1)
                && mRefreshView.getState() != RefreshView.STATE_REFRESHING;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return ev.getY() - mDownY > mTouchSlop && canPull();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                mRefreshView.pull((int) ((event.getY() - mDownY) / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mRefreshView.getState() == RefreshView.STATE_READY) {
                    mRefreshView.setState(RefreshView.STATE_REFRESHING);
                    mLoadRefreshListener.onRefresh(this, mRefreshView);
                } else {
                    mRefreshView.setState(RefreshView.STATE_NORMAL);
                }
                return true;
            default:
                return false;
        }
    }

    private void onFooterShown() {
        if (mLoadRefreshListener != null && mLoadMoreView.getState() == LoadMoreView.STATE_NORMAL) {
            mLoadMoreView.setState(LoadMoreView.STATE_LOADING);
            mLoadRefreshListener.onLoadMore(this, mLoadMoreView);
        }
    }

    /**
     * The caller's adapter plus the footer as the last item.
     */
    private class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final RecyclerView.Adapter mInner;

        FooterAdapter(RecyclerView.Adapter inner) {
            mInner = inner;
            inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            return position == mInner.getItemCount() ? TYPE_FOOTER : mInner.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new RecyclerView.ViewHolder(mLoadMoreView) {
                };
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position == mInner.getItemCount()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onFooterShown();
                    }
                });
            } else {
                mInner.onBindViewHolder(holder, position);
            }
        }

        @Override
        public int getItemCount() {
            return mInner.getItemCount() + 1;
        }
    }
}

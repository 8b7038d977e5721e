// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview), which no registry here serves: a RecyclerView
// that calls its LoadingListener on a pull down at the top (refresh) and on reaching the last row (load more),
// shows its empty view while the adapter has no rows, and has only the members the app calls.
// Progress styles and the arrow image are not drawn.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener mLoadingListener;
    private View mEmptyView;
    private boolean mLoadingMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mNoMore;
    private float mDownY = -1;

    private final AdapterDataObserver mEmptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        updateEmptyView();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(mEmptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mEmptyObserver);
        }
        updateEmptyView();
    }

    public void refreshComplete() {
        mRefreshing = false;
        mNoMore = false;
    }

    public void loadMoreComplete() {
        mLoadingMore = false;
    }

    public void setIsnomore(boolean noMore) {
        mNoMore = noMore;
        mLoadingMore = false;
    }

    private void updateEmptyView() {
        if (mEmptyView != null && getAdapter() != null) {
            mEmptyView.setVisibility(getAdapter().getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
                boolean pulledDown = mDownY >= 0 && e.getY() - mDownY > 3 * ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (pulledDown && !canScrollVertically(-1) && !mRefreshing && mLoadingListener != null) {
                    mRefreshing = true;
                    mLoadingListener.onRefresh();
                }
                mDownY = -1;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || !mLoadingMoreEnabled
                || mLoadingMore || mRefreshing || mNoMore || canScrollVertically(1)) {
            return;
        }
        mLoadingMore = true;
        mLoadingListener.onLoadMore();
    }
}

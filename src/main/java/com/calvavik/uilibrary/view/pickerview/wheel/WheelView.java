package com.calvavik.uilibrary.view.pickerview.wheel;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.calvavik.uilibrary.view.pickerview.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel showing the current item in the middle of VISIBLE_ITEMS rows. Dragging moves
 * the current item one step per row height and tells the changing listeners; setting it from code
 * does not.
 */
public class WheelView extends LinearLayout {
    private static final int VISIBLE_ITEMS = 5;
    private static final int ITEM_HEIGHT_DP = 40;

    private WheelViewAdapter mViewAdapter;
    private int mCurrentItem;
    private final int mItemHeight;
    private float mLastY;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mItemHeight = (int) (ITEM_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        mViewAdapter = viewAdapter;
        mCurrentItem = 0;
        rebuildItems();
    }

    public WheelViewAdapter getViewAdapter() {
        return mViewAdapter;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * The index is kept inside the adapter's items.
     */
    public void setCurrentItem(int index) {
        mCurrentItem = Math.max(0, Math.min(index, mViewAdapter.getItemsCount() - 1));
        rebuildItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    private void rebuildItems() {
        List<View> old = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            old.add(getChildAt(i));
        }
        removeAllViews();
        for (int row = 0; row < VISIBLE_ITEMS; row++) {
            int index = mCurrentItem + row - VISIBLE_ITEMS / 2;
            View convertView = row < old.size() ? old.get(row) : null;
            View item = index >= 0 && index < mViewAdapter.getItemsCount()
                    ? mViewAdapter.getItem(index, convertView, this)
                    : mViewAdapter.getEmptyItem(convertView, this);
            item.setAlpha(row == VISIBLE_ITEMS / 2 ? 1f : 0.4f);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mViewAdapter == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int steps = (int) ((mLastY - event.getY()) / mItemHeight);
                if (steps != 0) {
                    mLastY -= steps * mItemHeight;
                    int oldItem = mCurrentItem;
                    setCurrentItem(mCurrentItem + steps);
                    if (mCurrentItem != oldItem) {
                        for (OnWheelChangedListener listener : mChangingListeners) {
                            listener.onChanged(this, oldItem, mCurrentItem);
                        }
                    }
                }
                return true;
            default:
                return true;
        }
    }
}

package com.calvavik.uilibrary.view.pickerview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvavik.uilibrary.view.pickerview.adapters.NumericWheelAdapter;
import com.calvavik.uilibrary.view.pickerview.config.PickerConfig;
import com.calvavik.uilibrary.view.pickerview.data.Type;
import com.calvavik.uilibrary.view.pickerview.data.WheelCalendar;
import com.calvavik.uilibrary.view.pickerview.data.source.TimeDataSource;
import com.calvavik.uilibrary.view.pickerview.data.source.TimeRepository;
import com.calvavik.uilibrary.view.pickerview.listener.OnDateSetListener;
import com.calvavik.uilibrary.view.pickerview.utils.Utils;
import com.calvavik.uilibrary.view.pickerview.wheel.OnWheelChangedListener;
import com.calvavik.uilibrary.view.pickerview.wheel.WheelView;

import java.util.Calendar;

/**
 * A tool bar (cancel, title, sure) over wheels for year, month, day, hour and minute; the type
 * picks which wheels show. Each wheel's range follows the wheels before it (TimeRepository), and
 * sure hands the picked time in milliseconds to the callback.
 */
public class TimePickerDialog extends DialogFragment implements View.OnClickListener {
    private PickerConfig mPickerConfig;
    private TimeDataSource mRepository;
    private WheelView year, month, day, hour, minute;
    private TextView mCancel, mSure;

    private final OnWheelChangedListener mChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (wheel == year) {
                updateMonths();
            } else if (wheel == month) {
                updateDays();
            } else if (wheel == day) {
                updateHours();
            } else if (wheel == hour) {
                updateMinutes();
            }
        }
    };

    private void initialize(PickerConfig pickerConfig) {
        mPickerConfig = pickerConfig;
        mRepository = new TimeRepository(pickerConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // A rotation keeps this instance and so the builder's config. A restored process brings
        // no config back, and the picker closes.
        setRetainInstance(true);
        if (mPickerConfig == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        // The kept instance's old dialog goes without its dismiss message, which would close the
        // new one.
        if (getDialog() != null) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mPickerConfig == null) {
            return null;
        }
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(mPickerConfig.mThemeColor);

        LinearLayout toolbar = new LinearLayout(getContext());
        mCancel = toolbarText(toolbar, getString(android.R.string.cancel), 0);
        toolbarText(toolbar, mPickerConfig.mTitleString, 1);
        mSure = toolbarText(toolbar, getString(android.R.string.ok), 0);
        mCancel.setOnClickListener(this);
        mSure.setOnClickListener(this);
        root.addView(toolbar);

        LinearLayout wheels = new LinearLayout(getContext());
        year = addWheel(wheels);
        month = addWheel(wheels);
        day = addWheel(wheels);
        hour = addWheel(wheels);
        minute = addWheel(wheels);
        hideWheels();
        root.addView(wheels);

        updateYears();
        return root;
    }

    private TextView toolbarText(LinearLayout toolbar, String text, float weight) {
        TextView view = new TextView(getContext());
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextColor(mPickerConfig.mToolBarTextColor);
        toolbar.addView(view, new LinearLayout.LayoutParams(weight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : 0,
                ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    private WheelView addWheel(LinearLayout wheels) {
        WheelView wheel = new WheelView(getContext());
        wheel.addChangingListener(mChangedListener);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private void hideWheels() {
        Type type = mPickerConfig.mType;
        if (type == Type.YEAR_MONTH_DAY) {
            Utils.hideViews(hour, minute);
        } else if (type == Type.HOURS_MINS) {
            Utils.hideViews(year, month, day);
        } else if (type == Type.MONTH_DAY_HOUR_MIN) {
            Utils.hideViews(year);
        } else if (type == Type.YEAR_MONTH) {
            Utils.hideViews(day, hour, minute);
        } else if (type == Type.YEAR) {
            Utils.hideViews(month, day, hour, minute);
        }
    }

    /**
     * Gives the wheel the range min..max and keeps its value, or the default calendar's value the
     * first time, moved into the range.
     */
    private void setRange(WheelView wheel, int min, int max, int defaultValue) {
        int value = wheel.getViewAdapter() == null ? defaultValue : getValue(wheel);
        NumericWheelAdapter adapter = new NumericWheelAdapter(getContext(), min, max);
        adapter.setConfig(mPickerConfig);
        wheel.setViewAdapter(adapter);
        wheel.setCurrentItem(value - min);
    }

    private int getValue(WheelView wheel) {
        return ((NumericWheelAdapter) wheel.getViewAdapter()).getItemValue(wheel.getCurrentItem());
    }

    private void updateYears() {
        setRange(year, mRepository.getMinYear(), mRepository.getMaxYear(), mRepository.getDefaultCalendar().year);
        updateMonths();
    }

    private void updateMonths() {
        int y = getValue(year);
        setRange(month, mRepository.getMinMonth(y), mRepository.getMaxMonth(y), mRepository.getDefaultCalendar().month);
        updateDays();
    }

    private void updateDays() {
        int y = getValue(year), m = getValue(month);
        setRange(day, mRepository.getMinDay(y, m), mRepository.getMaxDay(y, m), mRepository.getDefaultCalendar().day);
        updateHours();
    }

    private void updateHours() {
        int y = getValue(year), m = getValue(month), d = getValue(day);
        setRange(hour, mRepository.getMinHour(y, m, d), mRepository.getMaxHour(y, m, d), mRepository.getDefaultCalendar().hour);
        updateMinutes();
    }

    private void updateMinutes() {
        int y = getValue(year), m = getValue(month), d = getValue(day), h = getValue(hour);
        setRange(minute, mRepository.getMinMinute(y, m, d, h), mRepository.getMaxMinute(y, m, d, h),
                mRepository.getDefaultCalendar().minute);
    }

    /**
     * The picked time, to the minute.
     */
    private long getCurrentMillSeconds() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(getValue(year), getValue(month) - 1, getValue(day), getValue(hour), getValue(minute));
        return calendar.getTimeInMillis();
    }

    @Override
    public void onClick(View v) {
        if (v == mSure && mPickerConfig.mCallBack != null) {
            mPickerConfig.mCallBack.onDateSet(this, getCurrentMillSeconds());
        }
        dismiss();
    }

    public static class Builder {
        private final PickerConfig mPickerConfig = new PickerConfig();

        public Builder setType(Type type) {
            mPickerConfig.mType = type;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            mPickerConfig.mCallBack = listener;
            return this;
        }

        public Builder setThemeColor(int color) {
            mPickerConfig.mThemeColor = color;
            return this;
        }

        public Builder setToolBarTextColor(int color) {
            mPickerConfig.mToolBarTextColor = color;
            return this;
        }

        public Builder setTitleStringId(String title) {
            mPickerConfig.mTitleString = title;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            mPickerConfig.mWheelTVSize = size;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            mPickerConfig.mMinCalendar = new WheelCalendar(millseconds);
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            mPickerConfig.mMaxCalendar = new WheelCalendar(millseconds);
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.initialize(mPickerConfig);
            return dialog;
        }
    }
}

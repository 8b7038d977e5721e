/*
 * Adapts a list of seven-day weeks to ViewPager pages, each page a row of seven day buttons.
 * checkPosition holds the selected weekday slot (1-7, 0 for none) and is shared by all pages; a
 * click on an available day updates it, recolors the buttons of that page and reports the
 * CalendarNumber to OnDayClickListener. initPosition marks the one page whose preset selection is
 * highlighted when that page is first built.
 */
package com.calvavik.uilibrary.view.calendarview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.calvavik.uilibrary.R;

import java.util.ArrayList;

/**
 * 日历控件的分页适配器，每页显示一周
 */

public class CalendarAdapter extends PagerAdapter {
    private final String  TAG="CalendarAdapter";
    private ArrayList<CalendarNumber[]> mData;
    private Context mContext;
    /**
     * The slot is 1-based to match DAY_OF_WEEK (1 Sunday to 7 Saturday), so it indexes a week
     * array as checkPosition-1.
     */
    private int  checkPosition;
    private  OnDayClickListener mOnDayClickListener;
    /**
     * Set to -1 after the first highlight, so rebuilding that page later does not highlight the
     * preset slot again.
     */
    private int initPosition;
    /**
     * Background captured from the preset button before it is highlighted and used to restore
     * unselected buttons; it remains null if no page was built with a preset highlight.
     */
    private Drawable defaultBg;

    public CalendarAdapter(ArrayList<CalendarNumber[]> mData, Context mContext,int position,OnDayClickListener onDayclickListener,int initPosition) {
        this.mData = mData;
        this.mContext = mContext;
        this.checkPosition=position;
        this.mOnDayClickListener=onDayclickListener;
        this.initPosition=initPosition;
        Log.d(TAG, "mData.size="+mData.size());
    }
    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object for each page is the page view itself, as returned by instantiateItem.
        return view == object;
    }
    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false and added explicitly, because instantiateItem must add
        // the page itself and return it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.calendarview_item, container, false);
        initView(view,position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initView(View itemView,final int position) {
        Button rb_1 = (Button) itemView.findViewById(R.id.rb_1);
        Button rb_2 = (Button) itemView.findViewById(R.id.rb_2);
        Button rb_3 = (Button) itemView.findViewById(R.id.rb_3);
        Button rb_4 = (Button) itemView.findViewById(R.id.rb_4);
        Button rb_5 = (Button) itemView.findViewById(R.id.rb_5);
        Button rb_6 = (Button) itemView.findViewById(R.id.rb_6);
        Button rb_7 = (Button) itemView.findViewById(R.id.rb_7);
        final Button [] rbs={rb_1,rb_2,rb_3,rb_4,rb_5,rb_6,rb_7};
        // 为日期按钮设置点击监听事件
        View.OnClickListener onClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Button b = (Button) v;
                CalendarNumber tag = (CalendarNumber) b.getTag();
                // Days outside the 90-day range only show a toast; the selection and the listener
                // are left untouched.
                if(!tag.isAvailable()){
                    Toast.makeText(mContext,"请选择90天以内日期",Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "请选择90天以内日期");
                    return;
                }
                // When the new slot equals the old one, recoloring is skipped but the listener is
                // still notified.
                int lastCheckPosition = checkPosition; //记录上一次选中的位置
                int id = v.getId();
                if (id == R.id.rb_1) {
                    checkPosition = 1;
                }else if (id == R.id.rb_2) {
                    checkPosition = 2;
                }else if (id == R.id.rb_3) {
                    checkPosition = 3;
                }else if (id == R.id.rb_4) {
                    checkPosition = 4;
                }else if (id == R.id.rb_5) {
                    checkPosition = 5;
                }else if (id == R.id.rb_6) {
                    checkPosition = 6;
                }else if (id == R.id.rb_7) {
                    checkPosition = 7;
                }
                if(lastCheckPosition!=checkPosition){
                    // rbs holds only this page's buttons, so buttons on other pages keep whatever
                    // colors they had.
                    for(Button rb:rbs){
                        if(v.getId()==rb.getId()){
                            rb.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.number_checked_bg));
                            rb.setTextColor(Color.WHITE);
                        }else {
                            CalendarNumber rbCalendarNumber = (CalendarNumber) rb.getTag();
                            // Unavailable buttons keep their grey text; available ones get a new
                            // drawable from the constant state, so each button owns its own
                            // instance and a state change on one does not show on the others.
                            if(rbCalendarNumber.isAvailable()){  //可点击的日期，恢复默认状态
                                // 默认的背景图片
                                rb.setBackgroundDrawable(defaultBg != null && defaultBg.getConstantState() != null ? defaultBg.getConstantState().newDrawable(mContext.getResources()) : defaultBg);
                                // 默认的文字颜色
                                rb.setTextColor(Color.BLACK);
                            }

                        }
                    }
                }
                if(mOnDayClickListener!=null){
                    // The slot maps to an array index by subtracting one; for example, slot 3
                    // reads mData.get(position)[2], the Tuesday of this page's week.
                    mOnDayClickListener.onDayClick(mData.get(position)[checkPosition-1]);
                }
            }
        };
        Button button;
        // Applies the preset highlight only on the page given as initPosition and only when a slot
        // is set; with today's DAY_OF_WEEK of 4 (Wednesday) it highlights rbs[3].
        if(initPosition==position&&checkPosition!=0){
            button=rbs[checkPosition-1];
            defaultBg=button.getBackground();
            // 设置当前选中的背景图片
            button.setBackground(mContext.getResources().getDrawable(R.drawable.number_checked_bg));
            // 设置当前选中的文字颜色
            button.setTextColor(Color.WHITE);
            initPosition=-1;
        }

        // Every button gets its day number, its CalendarNumber as tag (read back by the click
        // handler) and the shared listener; unavailable days are drawn grey (153,153,153).
        for(int i=0;i<rbs.length;i++){
            rbs[i].setText(String.valueOf(mData.get(position)[i].getDay()));
            rbs[i].setTag(mData.get(position)[i]);
            rbs[i].setOnClickListener(onClickListener);
            if(!mData.get(position)[i].isAvailable()){
                rbs[i].setTextColor(Color.rgb(153,153,153));
            }
        }
    }
    /**
     *  选中指定位置
     *  @param radioGroup
     *  @param position :0-无选中，1-周天，2-周1...            7-周六
     */
    private void checked(RadioGroup radioGroup,int position){
        // Position 0 clears the group and 1 to 7 check rb_1 to rb_7.
        int id=0;
        if(radioGroup!=null){
            switch (position){
                case 0:
                    id=-1;
                    break;
                case 1:
                    id=R.id.rb_1;
                    break;
                case 2:
                    id=R.id.rb_2;
                    break;
                case 3:
                    id=R.id.rb_3;
                    break;
                case 4:
                    id=R.id.rb_4;
                    break;
                case 5:
                    id=R.id.rb_5;
                    break;
                case 6:
                    id=R.id.rb_6;
                    break;
                case 7:
                    id=R.id.rb_7;
                    break;
            }
            if(id==-1){
                radioGroup.clearCheck();
            }else {
                radioGroup.check(id);
            }
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager treat every page as changed on notifyDataSetChanged, so
        // all pages are rebuilt and redrawn.
        return POSITION_NONE;
    }
    /**
     * Only the stored slot changes; pages already built keep their current colors until they are
     * rebuilt.
     */
    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
    }

    public int getCheckPosition() {
        return checkPosition;
    }

    public interface OnDayClickListener{
        void onDayClick(CalendarNumber calendarNumberSelected);
    }
}

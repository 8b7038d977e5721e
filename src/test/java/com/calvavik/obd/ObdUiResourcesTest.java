package com.calvavik.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvavik.uilibrary.refreshloadlist.PullRefreshLoadRecyclerView;
import com.calvavik.uilibrary.view.CommonTopBar;
import com.calvavik.uilibrary.view.IosTitleBar;
import com.calvavik.uilibrary.view.LoadView;
import com.calvavik.uilibrary.view.SearchBar;
import com.calvavik.uilibrary.view.SettingItemView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** Resources of the OBD screens and the UI library: layouts, binding layouts, styleables. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ObdUiResourcesTest {

    private final Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
    private final LayoutInflater inflater = LayoutInflater.from(ctx);

    /** Inflates a layout and checks each looked-up id has the type the code casts it to. */
    private View check(int layout, Object... idsAndTypes) {
        View root = inflater.inflate(layout, new FrameLayout(ctx), false);
        for (int i = 0; i < idsAndTypes.length; i += 2) {
            View v = root.findViewById((Integer) idsAndTypes[i]);
            assertNotNull(ctx.getResources().getResourceEntryName((Integer) idsAndTypes[i]), v);
            assertTrue(v.getClass().getName(), ((Class<?>) idsAndTypes[i + 1]).isInstance(v));
        }
        return root;
    }

    @Test
    public void plainLayoutsHoldTheViewsCodeLooksUp() {
        Class<?> tabs = View.class;
        check(R.layout.activity_obd_history, R.id.title_bar, IosTitleBar.class, R.id.list, RecyclerView.class,
                R.id.tab_day, tabs, R.id.tab_week, tabs, R.id.tab_month, tabs, R.id.tab_3_month, tabs);
        check(R.layout.activity_obd_history_day, R.id.title_bar, IosTitleBar.class, R.id.list, RecyclerView.class,
                R.id.tab_day, tabs, R.id.tab_3_month, tabs);
        check(R.layout.activity_custom_range, R.id.title_bar, IosTitleBar.class, R.id.list, RecyclerView.class,
                R.id.date_range_start, TextView.class, R.id.date_range_end, TextView.class);
        View range = check(R.layout.activity_history_range_select, R.id.title_bar, IosTitleBar.class,
                R.id.date_range_labels, View.class, R.id.date_range_start, TextView.class, R.id.date_range_end,
                TextView.class, R.id.view_history_detail, View.class, R.id.range_calendar_selector, RecyclerView.class);
        assertEquals(View.GONE, range.findViewById(R.id.view_history_detail).getVisibility());
        check(R.layout.grid_item_calendar_month, R.id.primary_text, TextView.class);
        check(R.layout.grid_item_calendar_day, R.id.main_text, View.class, R.id.primary_text, TextView.class,
                R.id.secondary_text, TextView.class);
        check(R.layout.activity_my_device, R.id.title_bar, IosTitleBar.class, R.id.recyclerview, XRecyclerView.class,
                R.id.loadview, LoadView.class, R.id.emptyview, View.class);
        check(R.layout.activity_device_info, R.id.title_bar, IosTitleBar.class, R.id.title_bars, IosTitleBar.class,
                R.id.unbind_btn, View.class, R.id.list, PullRefreshLoadRecyclerView.class);
        check(R.layout.list_item_navigation_item, R.id.obd_device_name, TextView.class, R.id.obd_device_unbind,
                TextView.class, R.id.obd_device_edit, TextView.class);
        check(R.layout.activity_select_car_brand, R.id.title_bar, IosTitleBar.class, R.id.list, RecyclerView.class);
        check(R.layout.activity_select_car_model, R.id.list, RecyclerView.class);
        check(R.layout.activity_select_car_year, R.id.list, RecyclerView.class);
        check(R.layout.activity_select_car_capacity, R.id.list, RecyclerView.class);
        check(com.calvavik.uilibrary.R.layout.loading_dialog_view);
        check(com.calvavik.uilibrary.R.layout.horizontal_calendarview, R.id.viewPager_calendar, ViewPager.class,
                R.id.tv_yearAndMonth, TextView.class, R.id.iv_decrease, ImageView.class, R.id.iv_increase, ImageView.class);
        check(com.calvavik.uilibrary.R.layout.calendarview_item, R.id.rb_1, Button.class, R.id.rb_7, Button.class);
    }

    @Test
    public void bindingClassesBindEverySlotOfTheirLayouts() throws Exception {
        int[] layouts = {R.layout.fragment_obd, R.layout.activity_obd_live, R.layout.activity_bind_device,
                R.layout.activity_bind_car, R.layout.activity_update_bind_car, R.layout.activity_obd_history_detail};
        for (int layout : layouts) {
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layout, null, false);
            String name = ctx.getResources().getResourceEntryName(layout);
            assertNotNull(name, binding);
            for (Field f : binding.getClass().getDeclaredFields()) {
                if (View.class.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    assertNotNull(name + "." + f.getName(), f.get(binding));
                }
            }
        }
    }

    @Test
    public void customViewsReadTheirAttributes() {
        View obd = check(R.layout.fragment_obd);
        View fault = obd.findViewById(R.id.fault_code);
        assertEquals(ctx.getString(R.string.fault_code), ((TextView) fault.findViewById(R.id.name)).getText());
        assertEquals(View.INVISIBLE, fault.findViewById(R.id.progress).getVisibility());
        assertEquals("V", ((TextView) obd.findViewById(R.id.voltage).findViewById(R.id.unit)).getText().toString());
        ImageView spot = (ImageView) obd.findViewById(R.id.obd_animation_img);
        spot.setBackgroundResource(R.drawable.obd_checking_spot);
        assertTrue(((AnimationDrawable) spot.getBackground()).getNumberOfFrames() > 1);

        View history = check(R.layout.activity_history_range_select);
        assertEquals(ctx.getString(R.string.history_record),
                ((TextView) history.findViewById(R.id.title_bar_title)).getText().toString());
        assertEquals(View.VISIBLE, history.findViewById(R.id.title_bar_right_menu_icon).getVisibility());
        View bind = check(R.layout.activity_bind_device);
        assertEquals(View.GONE, bind.findViewById(R.id.title_bar_left_menu_icon).getVisibility());

        CommonTopBar top = new CommonTopBar(ctx, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ctb_title_text, "标题").addAttribute(R.attr.ctb_hide_left_menu, "true").build());
        assertEquals("标题", top.getTitleView().getText().toString());
        assertEquals(View.GONE, top.getLeftImageView().getVisibility());

        SearchBar search = new SearchBar(ctx, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.sb_hint, "搜索设备").addAttribute(R.attr.sb_right_text, "取消").build());
        assertEquals("搜索设备", search.getInput().getHint().toString());
        assertEquals(View.GONE, search.findViewById(R.id.search_bar_right_icon).getVisibility());

        SettingItemView item = new SettingItemView(ctx, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.setting_title, "设置").addAttribute(R.attr.setting_icon, "@drawable/ic_checked")
                .addAttribute(R.attr.show_arrow, "false").build());
        assertEquals("设置", ((TextView) item.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, item.findViewById(R.id.iv_arrow).getVisibility());
        // made in code, with no icon, and a bar whose XML has no right menu: their setters still work
        new SettingItemView(ctx).setContent("1.1.4");
        IosTitleBar bar = new IosTitleBar(ctx, Robolectric.buildAttributeSet().addAttribute(R.attr.title_text, "标题").build());
        bar.setRightMenuText("选择");
        assertEquals("选择", ((TextView) bar.findViewById(R.id.title_bar_right_menu_text)).getText().toString());

        // com.view.WaveView reads its styleable by index.
        assertEquals(1, R.styleable.WaveView_wave_icon);
        assertEquals(2, R.styleable.WaveView_wave_diameter);
        assertEquals(3, R.styleable.WaveView_wave_icon_width);
        assertEquals(4, R.styleable.WaveView_wave_icon_height);
    }
}

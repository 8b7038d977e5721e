package com.calvavik.commonality.adas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.calvavik.commonality.adas.databinding.FragmentMainSettingsBinding;
import com.calvavik.commonality.adas.videofile.GalleryGridView;
import com.calvavik.uilibrary.view.IosTitleBar;
import com.calvavik.uilibrary.view.ToggleVisibilityPasswordEdit;
import com.calvavik.uilibrary.view.calendarview.HorizontalCalendarView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.view.CircleImageView;
import com.view.CustomVideoView;
import com.view.MyDrawView;
import com.view.MyMoveLine;
import com.view.WaveView;
import com.view.XiuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/** Every layout the app's screens name inflates and holds the ids they look up, of the types they cast to. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLayoutsTest {

    private static final Class<?> V = View.class;

    /** layout, then pairs of id and the type the code casts it to (from the findViewById calls). */
    private static final Object[][] LAYOUTS = {
            {R.layout.activity_loading, R.id.video_play, CustomVideoView.class, R.id.entry_app, Button.class},
            {R.layout.fragment_adas, R.id.tv, TextView.class, R.id.adas_fragment_bg, XiuView.class,
                    R.id.adasPreview_entry, CircleImageView.class, R.id.iv_out_circle, ImageView.class,
                    R.id.waveView_replay, WaveView.class, R.id.waveView_share, WaveView.class, R.id.add_device, ImageView.class,
                    R.id.drawer_layout, DrawerLayout.class, R.id.bind_new_device, ImageView.class, R.id.carlocation, LinearLayout.class,
                    R.id.historytrack, LinearLayout.class, R.id.remote_control, ImageView.class, R.id.iv_video_list, ImageView.class,
                    R.id.devices_list, RecyclerView.class, R.id.iv_btn, ImageView.class, R.id.fl_move_circle, FrameLayout.class,
                    R.id.wave4, ImageView.class, R.id.center_icon, ImageView.class},
            {R.layout.exiting_connect_dialog, R.id.titles, TextView.class, R.id.confirm, Button.class},
            {R.layout.loading_dialog, R.id.dialog_view, LinearLayout.class, R.id.img, ImageView.class, R.id.tipTextView, TextView.class},
            {R.layout.activity_adas_preview, R.id.file, Button.class, R.id.record, ImageView.class, R.id.adas, ImageView.class,
                    R.id.preview_file, ImageView.class, R.id.preview_setting, ImageView.class, R.id.preview_voice, ImageView.class,
                    R.id.preview_topMenu, RelativeLayout.class, R.id.preview_driving_record, RadioButton.class,
                    R.id.preview_adas, RadioButton.class, R.id.preview_crashproof, ImageView.class,
                    R.id.preview_lane_departure, ImageView.class, R.id.preview_hdv, ImageView.class, R.id.preview_backset, ImageView.class,
                    R.id.preview_screen, ImageView.class, R.id.preview_time, TextView.class, R.id.preview_radioGroup, RadioGroup.class,
                    R.id.preview_layout_center_loading, RelativeLayout.class, R.id.preview_adas_denercate, ImageView.class,
                    R.id.time_container, LinearLayout.class, R.id.preview_surceView, SurfaceView.class, R.id.preview_back, V},
            {R.layout.activity_adas_setting, R.id.title_bar, IosTitleBar.class, R.id.adasSetting_language_statue, TextView.class,
                    R.id.adasSetting_time, TextView.class, R.id.adasSetting_control, ImageView.class, R.id.adasSetting_vioce, ImageView.class,
                    R.id.adasSetting_watermark, ImageView.class, R.id.adasSetting_buzzer, ImageView.class, R.id.isHeartBeat, ImageView.class,
                    R.id.v13, LinearLayout.class, R.id.v16, LinearLayout.class},
            {R.layout.adas_setting_wifi, R.id.wifi_name, EditText.class, R.id.wifi_password, EditText.class,
                    R.id.confirm, TextView.class, R.id.cancel, TextView.class},
            {R.layout.time_date2_layout, R.id.date_1, RadioButton.class, R.id.date_5, RadioButton.class, R.id.hour_1, RadioButton.class,
                    R.id.hour_5, RadioButton.class, R.id.group_hour, RadioGroup.class, R.id.minute_1, RadioButton.class,
                    R.id.minute_5, RadioButton.class, R.id.morning, RadioButton.class, R.id.night, RadioButton.class,
                    R.id.cancel, Button.class, R.id.confirm, Button.class},
            {R.layout.help_dialog_layout, R.id.help_information, TextView.class},
            {R.layout.update_factory_layout, R.id.title, TextView.class, R.id.cancel, Button.class, R.id.confirm, Button.class,
                    R.id.view2, V, R.id.line, LinearLayout.class, R.id.view, V, R.id.lines, LinearLayout.class, R.id.confirms, Button.class},
            {R.layout.progress_dialog_item, R.id.str, TextView.class, R.id.scanning_progress, ProgressBar.class},
            {R.layout.list_item_settings_menu, R.id.name, TextView.class, R.id.new_version, TextView.class, R.id.value, TextView.class,
                    R.id.arrow, V, R.id.top_border_line, V, R.id.bottom_border_line, V},
            {R.layout.activity_login, R.id.et_tel_num_login, EditText.class, R.id.et_tel_num_password, EditText.class,
                    R.id.tv_login, TextView.class, R.id.tv_regist, TextView.class, R.id.tv_forget_pwd, TextView.class,
                    R.id.rl_login, RelativeLayout.class, R.id.loadview, ProgressBar.class, R.id.title_bar, IosTitleBar.class},
            {R.layout.activity_register, R.id.register_phone, EditText.class, R.id.register_et_check_code, EditText.class,
                    R.id.tv_get_check_code, TextView.class, R.id.tv_register, TextView.class,
                    R.id.register_password_edit_text, ToggleVisibilityPasswordEdit.class, R.id.title_bar, IosTitleBar.class},
            {R.layout.activity_reset_pwd, R.id.reset_pwd_phone, EditText.class, R.id.reset_pwd__et_check_code, EditText.class,
                    R.id.tv_get_check_code, TextView.class, R.id.tv_register, TextView.class,
                    R.id.reset_password_edit_text, ToggleVisibilityPasswordEdit.class, R.id.title_bar, IosTitleBar.class},
            {R.layout.activity_version_update, R.id.title_bar, IosTitleBar.class, R.id.app_content_container, V,
                    R.id.device_content_container, V, R.id.box_content_container, V, R.id.app_loading_container, V,
                    R.id.device_loading_container, V, R.id.box_loading_container, V, R.id.tv_app_current_state, TextView.class,
                    R.id.tv_device_current_state, TextView.class, R.id.tv_box_current_state, TextView.class,
                    R.id.tv_app_content, TextView.class, R.id.tv_device_content, TextView.class, R.id.tv_box_content, TextView.class,
                    R.id.btn_app_update, Button.class, R.id.btn_device_update, Button.class, R.id.btn_box_update, Button.class},
            {R.layout.update_view, R.id.update_id_tvProcess, TextView.class, R.id.update_id_pbDownload, ProgressBar.class},
            {R.layout.activity_car_location, R.id.map, MapView.class, R.id.title_bar, IosTitleBar.class,
                    R.id.iv_carLocation, ImageView.class, R.id.iv_userLocation, ImageView.class, R.id.iv_updateLocation, ImageView.class},
            {R.layout.activity_history_track, R.id.title_bar, IosTitleBar.class, R.id.map, MapView.class,
                    R.id.calendarView, HorizontalCalendarView.class, R.id.view_top, V, R.id.view_line, V,
                    R.id.iv_selectTime, ImageView.class, R.id.iv_update, ImageView.class, R.id.share, ImageView.class},
            {R.layout.bottom_help_pupup},
            {R.layout.activity_select_time_for_track, R.id.title_bar, IosTitleBar.class, R.id.ll_startTime, V,
                    R.id.ll_endTime, V, R.id.tv_beginTime, TextView.class, R.id.tv_endTime, TextView.class},
            {R.layout.activity_video_list, R.id.progress, ProgressBar.class, R.id.title_bar, IosTitleBar.class, R.id.lv_video, ListView.class},
            {R.layout.video_list_item, R.id.thumb, ImageView.class, R.id.time, TextView.class, R.id.time_long, TextView.class,
                    R.id.size, TextView.class, R.id.delete, V, R.id.play, V, R.id.download, V, R.id.content, V},
            {R.layout.delete_layout, R.id.title, TextView.class, R.id.cancel, Button.class, R.id.confirm, Button.class},
            {R.layout.activity_play_net_video, R.id.playvideo, JCVideoPlayerStandard.class, R.id.title_bar, IosTitleBar.class},
            {R.layout.popup_wake_up_devices, R.id.cancel, Button.class, R.id.lv_devices, ListView.class},
            {R.layout.item_device, R.id.tv_device, TextView.class, R.id.tv_sms_num, TextView.class},
            {R.layout.list_footer, R.id.footer, Button.class},
            {R.layout.popup_wake_up_actions, R.id.close, V, R.id.wake_up_take_photo, V, R.id.wake_up_record, V, R.id.wake_up_live, V,
                    R.id.wake_up_cancal, V, R.id.pop_layout, LinearLayout.class, R.id.tv_device, TextView.class},
            {R.layout.activity_remote_control_press, R.id.tv_current_progress, TextView.class, R.id.progressBar, ProgressBar.class,
                    R.id.iv_circle_camera, ImageView.class, R.id.iv_cancel, ImageView.class, R.id.done_btn, Button.class,
                    R.id.rl_progress_btn, RelativeLayout.class, R.id.donut_progress, DonutProgress.class},
            {R.layout.activity_remote_get_flow_press, R.id.tv_current_progress, TextView.class, R.id.progressBar, ProgressBar.class,
                    R.id.iv_circle_camera, ImageView.class, R.id.iv_cancel, ImageView.class, R.id.done_btn, Button.class,
                    R.id.rl_progress_btn, RelativeLayout.class, R.id.scroll_result, ScrollView.class, R.id.tv_result, TextView.class},
            {R.layout.activity_file_manage, R.id.title_bar, IosTitleBar.class, R.id.device, V, R.id.phone, V},
            {R.layout.activity_device, R.id.gv_video_list, GridView.class, R.id.download, ImageView.class, R.id.lock, ImageView.class,
                    R.id.unlock, ImageView.class, R.id.delete, ImageView.class, R.id.all, ImageView.class, R.id.line1, LinearLayout.class,
                    R.id.progressBar, ProgressBar.class, R.id.title_bar, IosTitleBar.class},
            {R.layout.device_video_item, R.id.icon, ImageView.class, R.id.name, TextView.class, R.id.lock, ImageView.class,
                    R.id.select_checkbox, CheckBox.class, R.id.download, ImageView.class},
            {R.layout.download_progress_dialog, R.id.progressBar, ProgressBar.class, R.id.cancel, Button.class, R.id.number, TextView.class},
            {R.layout.activity_play, R.id.playVideo_surfaceView, SurfaceView.class, R.id.playVideo_name, TextView.class,
                    R.id.playVideo_play_time, TextView.class, R.id.playVideo_total_time, TextView.class,
                    R.id.playVideo_stop_start, ImageView.class, R.id.playVideo_seekBar, ProgressBar.class,
                    R.id.playVideo_relativeLayout1, RelativeLayout.class, R.id.playVideo_relativeLayout2, RelativeLayout.class,
                    R.id.playVideo_back, V},
            {R.layout.activity_local_play_video, R.id.playVideo_surfaceView, SurfaceView.class, R.id.playVideo_name, TextView.class,
                    R.id.playVideo_play_time, TextView.class, R.id.playVideo_total_time, TextView.class,
                    R.id.playVideo_stop_start, ImageView.class, R.id.playVideo_seekBar, SeekBar.class,
                    R.id.playVideo_relativeLayout1, RelativeLayout.class, R.id.playVideo_relativeLayout2, RelativeLayout.class,
                    R.id.playVideo_back, V},
            {R.layout.fragment_file_manages, R.id.btn_select_all, Button.class, R.id.btn_select_cancel, Button.class,
                    R.id.btn_delete, Button.class, R.id.ll_file_select_delete_bottom, LinearLayout.class,
                    R.id.lv_gallery_fragment_file_manage, ListView.class, R.id.rl_title_gallery, RelativeLayout.class,
                    R.id.tv_date_gallery_title, TextView.class, R.id.iv_fold_gallery_title, ImageView.class,
                    R.id.back, ImageView.class, R.id.edit, TextView.class},
            {R.layout.item_listview_gallery_file_manage, R.id.tv_date_gallery, TextView.class, R.id.iv_fold_gallery, ImageView.class,
                    R.id.gridview_gallery, GalleryGridView.class},
            {R.layout.item_gridviews, R.id.simpleDraweeView, SimpleDraweeView.class, R.id.iv_videos_play_icon, ImageView.class,
                    R.id.cb_item_gridview, CheckBox.class, R.id.lock, ImageView.class},
            {R.layout.activity_play_photo, R.id.simpleDraweeView, SimpleDraweeView.class, R.id.title_bar, IosTitleBar.class},
            {R.layout.activity_loop_record_time, R.id.loopRecordTime_select1, ImageView.class, R.id.loopRecordTime_select3, ImageView.class,
                    R.id.loopRecordTime_select5, ImageView.class, R.id.loopRecordTime_time1, LinearLayout.class,
                    R.id.loopRecordTime_time3, LinearLayout.class, R.id.loopRecordTime_time5, LinearLayout.class,
                    R.id.title_bar, IosTitleBar.class},
            {R.layout.activity_gsensor, R.id.gsensorSensitivity_select1, ImageView.class, R.id.gsensorSensitivity_select4, ImageView.class,
                    R.id.gsensorSensitivity_time1, LinearLayout.class, R.id.gsensorSensitivity_time4, LinearLayout.class,
                    R.id.gsensorSensitivity_select2, ImageView.class, R.id.gsensorSensitivity_select3, ImageView.class,
                    R.id.gsensorSensitivity_time2, LinearLayout.class, R.id.gsensorSensitivity_time3, LinearLayout.class,
                    R.id.title_bar, IosTitleBar.class},
            {R.layout.activity_adas_warning, R.id.adas_warning__lane_departure, ImageView.class,
                    R.id.adas_warning_crashproof, ImageView.class, R.id.adas_warning_back, V},
            {R.layout.activity_language, R.id.language_select1, ImageView.class, R.id.language_select2, ImageView.class,
                    R.id.language_chinese, TextView.class, R.id.language_english, TextView.class, R.id.back, V,
                    R.id.language_time1, V, R.id.language_time2, V},
            {R.layout.activity_sd, R.id.sd_capacity, TextView.class, R.id.title_bar, IosTitleBar.class, R.id.sd_time1, V, R.id.sd_time2, V},
            {R.layout.device_loading_dialog, R.id.str, TextView.class},
            {R.layout.activity_show_sduse, R.id.total, TextView.class, R.id.free, TextView.class, R.id.lock, TextView.class,
                    R.id.title_bar, IosTitleBar.class},
            {R.layout.activity_bluetooth, R.id.check_1, TextView.class, R.id.check_2, TextView.class, R.id.check_11, TextView.class,
                    R.id.check_22, TextView.class, R.id.check_33, TextView.class, R.id.textView_5, TextView.class, R.id.back, V},
            {R.layout.activity_demarcate_data, R.id.et_1, EditText.class, R.id.et_2, EditText.class, R.id.title_bar, IosTitleBar.class,
                    R.id.spinner1, Spinner.class},
            {R.layout.activity_denercate, R.id.title_bar, IosTitleBar.class, R.id.tv2, TextView.class, R.id.v1, V},
            {R.layout.activity_adas_demarcate_1, R.id.back, ImageView.class, R.id.right, TextView.class,
                    R.id.preview_layout_center_loading, RelativeLayout.class, R.id.surfaceView, SurfaceView.class},
            {R.layout.activity_adas_denercate, R.id.back, TextView.class, R.id.get_photo, TextView.class, R.id.next, TextView.class,
                    R.id.show_photo, ImageView.class, R.id.line, MyMoveLine.class, R.id.line0, MyDrawView.class,
                    R.id.line1, MyDrawView.class, R.id.line2, MyDrawView.class},
            {R.layout.dailog_car_type, R.id.rg, RadioGroup.class, R.id.little_car, RadioButton.class, R.id.suv_car, RadioButton.class,
                    R.id.confirm, TextView.class, R.id.simple_denercate, TextView.class},
            {R.layout.activity_demarcate, R.id.et_1, EditText.class, R.id.et_2, EditText.class, R.id.et_3, EditText.class,
                    R.id.et_4, EditText.class, R.id.et_5, EditText.class, R.id.et_6, EditText.class, R.id.line1, LinearLayout.class,
                    R.id.line2, LinearLayout.class, R.id.line3, LinearLayout.class, R.id.line4, LinearLayout.class,
                    R.id.back, V, R.id.but, V},
            {R.layout.activity_adas_demarcate_4, R.id.et_1, EditText.class, R.id.et_2, EditText.class, R.id.et_3, EditText.class,
                    R.id.title_bar, IosTitleBar.class},
            {R.layout.activity_file3, R.id.flush, ImageView.class, R.id.file_listview, GridView.class, R.id.back, ImageView.class,
                    R.id.getThumb, ImageView.class, R.id.bianji, Button.class, R.id.download, Button.class, R.id.lock, Button.class,
                    R.id.unlock, Button.class, R.id.delete, Button.class, R.id.line1, LinearLayout.class, R.id.progressBar, ProgressBar.class},
            {R.layout.listview_dentry, R.id.textViewDentryName, TextView.class, R.id.textViewDentryTime, TextView.class,
                    R.id.textViewDentrySize, TextView.class, R.id.imageViewDentryType, ImageView.class},
            {R.layout.device_video_item_grid, R.id.imageViewDentryType, ImageView.class, R.id.lock, ImageView.class,
                    R.id.select_checkbox, CheckBox.class},
            {R.layout.activity_device__video, R.id.file_listview, ListView.class, R.id.file_gridView, GridView.class,
                    R.id.download, Button.class, R.id.lock, Button.class, R.id.unlock, Button.class, R.id.delete, Button.class,
                    R.id.line1, LinearLayout.class, R.id.progressBar, ProgressBar.class, R.id.edit, TextView.class, R.id.back, ImageView.class},
            {R.layout.device_directory_item, R.id.icon, ImageView.class, R.id.name, TextView.class},
            {R.layout.fragment_phone_file, R.id.edit, TextView.class, R.id.all, Button.class, R.id.delete, Button.class,
                    R.id.file_gridview, GridView.class, R.id.line1, LinearLayout.class, R.id.back, V},
            {R.layout.phone_file_item, R.id.simpleDraweeView, SimpleDraweeView.class, R.id.select_checkbox, CheckBox.class,
                    R.id.fm_ic_player, ImageView.class, R.id.name, TextView.class},
            {R.layout.activity_play_video, R.id.playVideo_surfaceView, SurfaceView.class, R.id.playVideo_back, ImageView.class,
                    R.id.playVideo_download, ImageView.class, R.id.playVideo_lock, ImageView.class, R.id.playVideo_delete, ImageView.class,
                    R.id.playVideo_relativeLayout1, RelativeLayout.class, R.id.playVideo_name, TextView.class,
                    R.id.playVideo_pre, ImageView.class, R.id.playVideo_stop, ImageView.class, R.id.playVideo_next, ImageView.class,
                    R.id.playVideo_stop_start, ImageView.class, R.id.playVideo_play_time, TextView.class,
                    R.id.playVideo_total_time, TextView.class, R.id.playVideo_relativeLayout2, RelativeLayout.class,
                    R.id.playVideo_seekBar, SeekBar.class},
            {R.layout.activity_test, R.id.list_item, ListView.class},
            {R.layout.fragment_video_file},
            {R.layout.share_dialog, R.id.share_gridView, GridView.class, R.id.share_cancel, RelativeLayout.class},
            {R.layout.share_item, R.id.tv_name, TextView.class, R.id.iv_icon, ImageView.class},
    };

    /** Clicks that the screens handle in a public onClick(View) without setting a listener: wired by android:onClick. */
    private static final int[][] XML_CLICKS = {
            {R.layout.activity_adas_preview, R.id.record, R.id.adas, R.id.preview_file, R.id.preview_setting, R.id.preview_voice,
                    R.id.preview_backset, R.id.preview_screen, R.id.preview_adas_denercate, R.id.preview_surceView, R.id.preview_back},
            {R.layout.activity_adas_setting, R.id.v0, R.id.v1, R.id.v2, R.id.v3, R.id.v6, R.id.v7, R.id.v9, R.id.v10, R.id.v11,
                    R.id.v12, R.id.v13, R.id.v14, R.id.v15, R.id.v16, R.id.v17, R.id.adasSetting_date_time, R.id.adasSetting_control,
                    R.id.adasSetting_vioce, R.id.adasSetting_watermark, R.id.adasSetting_buzzer, R.id.isHeartBeat},
            {R.layout.activity_login, R.id.tv_login, R.id.tv_regist, R.id.tv_forget_pwd},
            {R.layout.activity_register, R.id.tv_get_check_code, R.id.tv_register},
            {R.layout.activity_reset_pwd, R.id.tv_get_check_code, R.id.tv_register},
            {R.layout.activity_file_manage, R.id.device, R.id.phone},
            {R.layout.activity_play, R.id.playVideo_back},
            {R.layout.activity_local_play_video, R.id.playVideo_back},
            {R.layout.activity_loop_record_time, R.id.loopRecordTime_time1, R.id.loopRecordTime_time3, R.id.loopRecordTime_time5},
            {R.layout.activity_gsensor, R.id.gsensorSensitivity_time1, R.id.gsensorSensitivity_time2, R.id.gsensorSensitivity_time3,
                    R.id.gsensorSensitivity_time4},
            {R.layout.activity_adas_warning, R.id.adas_warning_back, R.id.adas_warning__lane_departure, R.id.adas_warning_crashproof},
            {R.layout.activity_language, R.id.back, R.id.language_time1, R.id.language_time2},
            {R.layout.activity_sd, R.id.sd_time1, R.id.sd_time2},
            {R.layout.activity_bluetooth, R.id.back, R.id.check_1, R.id.check_2, R.id.check_11, R.id.check_22, R.id.check_33},
            {R.layout.activity_denercate, R.id.v1},
            {R.layout.activity_demarcate, R.id.back, R.id.but},
            {R.layout.activity_device__video, R.id.back},
            {R.layout.fragment_phone_file, R.id.back},
            {R.layout.activity_play_video, R.id.playVideo_surfaceView, R.id.playVideo_back, R.id.playVideo_download,
                    R.id.playVideo_lock, R.id.playVideo_delete, R.id.playVideo_pre, R.id.playVideo_stop, R.id.playVideo_next,
                    R.id.playVideo_stop_start},
    };

    private final Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    private View inflate(int layout) {
        return LayoutInflater.from(ctx).inflate(layout, new FrameLayout(ctx), false);
    }

    @Test
    public void everyLayoutHoldsTheIdsItsScreenLooksUpWithTheirTypes() {
        for (Object[] row : LAYOUTS) {
            String name = ctx.getResources().getResourceEntryName((Integer) row[0]);
            View root = inflate((Integer) row[0]);
            for (int i = 1; i < row.length; i += 2) {
                View v = root.findViewById((Integer) row[i]);
                String id = name + "/" + ctx.getResources().getResourceEntryName((Integer) row[i]);
                assertNotNull(id, v);
                assertTrue(id + " is " + v.getClass().getName(), ((Class<?>) row[i + 1]).isInstance(v));
            }
        }
        // LanguageActivity compares the label texts with the setting screen's strings.
        View language = inflate(R.layout.activity_language);
        assertEquals(ctx.getString(R.string.setting_language_english),
                ((TextView) language.findViewById(R.id.language_english)).getText().toString());
    }

    @Test
    public void clicksHandledByOnClickAreWiredInTheLayouts() {
        for (int[] row : XML_CLICKS) {
            View root = inflate(row[0]);
            for (int i = 1; i < row.length; i++) {
                assertTrue(ctx.getResources().getResourceEntryName(row[i]), root.findViewById(row[i]).hasOnClickListeners());
            }
        }
    }

    @Test
    public void settingsLayoutBindsAndSplashVideoKeepsItsId() throws Exception {
        FragmentMainSettingsBinding binding = DataBindingUtil.inflate(LayoutInflater.from(ctx),
                R.layout.fragment_main_settings, null, false);
        assertTrue(binding.getRoot() instanceof NestedScrollView);
        assertNotNull(binding.menu);
        binding.executePendingBindings();
        // No model yet: logout is bound to isLogin and hides.
        assertEquals(View.GONE, binding.logout.getVisibility());

        // LoadingActivity plays android.resource://<package>/<R.raw.splash>.
        InputStream video = ctx.getResources().openRawResource(R.raw.splash);
        assertTrue(video.read(new byte[8]) == 8);
        video.close();
    }
}

/*
 * Drives a video playback screen's controls: it looks up its views once at creation, then a single
 * click handler routes taps by view id. Tapping the video surface toggles the top and bottom
 * control bars, and when the bars come back a five-second countdown hides them again unless
 * another tap cancels it. The isFullScreen flag and mDownTimer are the shared state that keeps
 * these two paths consistent. The play/pause button only swaps its icon and flips isStartPlay, and
 * the stop button opens LocalPlayVideoActivity with a file path.
 */
package com.calvavik.commonality.adas;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calvavik.commonality.adas.file.LocalPlayVideoActivity;
import com.calvavik.obd.view.activity.base.BaseAdasActivity;

public class PlayVideoActivity extends BaseAdasActivity {
    private SurfaceView mPlayVideo_surfaceView;
    private ImageView mPlayVideo_back;
    private ImageView mPlayVideo_download;
    private ImageView mPlayVideo_lock;
    private ImageView mPlayVideo_delete;
    private RelativeLayout mPlayVideo_relativeLayout1;
    private TextView mPlayVideo_name;
    private ImageView mPlayVideo_pre;
    private ImageView mPlayVideo_stop;
    private ImageView mPlayVideo_next;
    private ImageView mPlayVideo_stop_start;
    private TextView mPlayVideo_play_time;
    private TextView mPlayVideo_total_time;
    private RelativeLayout mPlayVideo_relativeLayout2;
    private SeekBar mPlayVideo_seekBar;
    /**
     * True while the top and bottom bars are hidden; set by a surface tap or by the countdown
     * finishing, and read to decide whether the next tap hides or shows them.
     */
    private boolean isFullScreen = false;
    /**
     * Starts true, so the first play/pause tap switches to the player icon and clears it.
     */
    private boolean isStartPlay = true;
    /**
     * Holds the auto-hide countdown so a tap that hides the bars early can cancel it; null until
     * the bars are first shown again.
     */
    private CountDownTimer mDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        // Views must be looked up after setContentView, since findViewById searches the layout it
        // inflated.
        initView();
    }

    private void initView() {
        mPlayVideo_surfaceView = (SurfaceView) findViewById(R.id.playVideo_surfaceView);
        mPlayVideo_back = (ImageView) findViewById(R.id.playVideo_back);
        mPlayVideo_download = (ImageView) findViewById(R.id.playVideo_download);
        mPlayVideo_lock = (ImageView) findViewById(R.id.playVideo_lock);
        mPlayVideo_delete = (ImageView) findViewById(R.id.playVideo_delete);
        mPlayVideo_relativeLayout1 = (RelativeLayout) findViewById(R.id.playVideo_relativeLayout1);
        mPlayVideo_name = (TextView) findViewById(R.id.playVideo_name);
        mPlayVideo_pre = (ImageView) findViewById(R.id.playVideo_pre);
        mPlayVideo_stop = (ImageView) findViewById(R.id.playVideo_stop);
        mPlayVideo_next = (ImageView) findViewById(R.id.playVideo_next);
        mPlayVideo_stop_start = (ImageView) findViewById(R.id.playVideo_stop_start);
        mPlayVideo_play_time = (TextView) findViewById(R.id.playVideo_play_time);
        mPlayVideo_total_time = (TextView) findViewById(R.id.playVideo_total_time);
        mPlayVideo_relativeLayout2 = (RelativeLayout) findViewById(R.id.playVideo_relativeLayout2);
        mPlayVideo_seekBar = (SeekBar) findViewById(R.id.playVideo_seekBar);
    }

    /**
     * Each bar helper takes a View visibility constant such as VISIBLE or GONE, whatever the
     * parameter name says.
     */
    private void topPlayStatusBar(int gone) {
        mPlayVideo_relativeLayout1.setVisibility(gone);
    }

    private void middlePlayStatusBar(int gone) {
        mPlayVideo_pre.setVisibility(gone);
        mPlayVideo_stop.setVisibility(gone);
        mPlayVideo_next.setVisibility(gone);
    }

    private void bottomPlayStatusBar(int gone) {
        mPlayVideo_relativeLayout2.setVisibility(gone);

    }

    /**
     * Starts a 5000 ms countdown with 500 ms ticks that do nothing; only onFinish acts, hiding
     * both bars and marking full screen. Each call replaces the timer held in the field.
     */
    private void isFullScreen() {
        mDownTimer = new CountDownTimer(5000, 500) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                isFullScreen = true;
                topPlayStatusBar(View.GONE);
                bottomPlayStatusBar(View.GONE);
            }
        }.start();
    }

    public void onClick(View v) {

        // Trace from launch: isFullScreen starts false, so the first surface tap hides the bars
        // with no timer to cancel. The second tap shows them and starts the countdown, and a third
        // within five seconds hides them and cancels it. A timer starts only after the previous
        // one has finished or been cancelled, so at most one is pending.
        switch (v.getId()) {
            case R.id.playVideo_surfaceView:
                if (!isFullScreen) {
                    topPlayStatusBar(View.GONE);
                    bottomPlayStatusBar(View.GONE);

                    isFullScreen = true;
                    if (mDownTimer != null) {
                        mDownTimer.cancel();
                    }
                } else {
                    topPlayStatusBar(View.VISIBLE);
                    bottomPlayStatusBar(View.VISIBLE);
                    isFullScreen = false;
                    // Restarts the auto-hide countdown each time the bars are shown.
                    isFullScreen();
                }

                break;
            case R.id.playVideo_back:
                onBackPressed();
                break;
            case R.id.playVideo_stop_start:
                if (isStartPlay) {
                    mPlayVideo_stop_start.setImageResource(R.mipmap.fm_icon_player);
                    isStartPlay = false;
                } else {
                    mPlayVideo_stop_start.setImageResource(R.mipmap.fm_icon_pause);
                    isStartPlay = true;
                }
                break;
            case R.id.playVideo_delete:
                Toast.makeText(this, "playVideo_delete", Toast.LENGTH_SHORT).show();
                break;
            case R.id.playVideo_lock:
                Toast.makeText(this, "playVideo_lock", Toast.LENGTH_SHORT).show();
                break;
            case R.id.playVideo_download:
                Toast.makeText(this, "下载", Toast.LENGTH_SHORT).show();
                break;
            case R.id.playVideo_stop:
                // The path reaches LocalPlayVideoActivity in the "urlPath" extra.
                Intent intent = new Intent(this, LocalPlayVideoActivity.class);
                String strPath = "/sdcard/Download/aaa.MP4";
                intent.putExtra("urlPath", strPath);
                this.startActivity(intent);
                break;
            case R.id.playVideo_pre:
                Toast.makeText(this, "playVideo_pre", Toast.LENGTH_SHORT).show();
                break;
            case R.id.playVideo_next:
                Toast.makeText(this, "playVideo_next", Toast.LENGTH_SHORT).show();
                break;
        }

    }
}

/*
 * Plays one local video file on a SurfaceView, with a play/pause button, a seek bar and labels for
 * elapsed and total time. onCreate reads the path, initView creates the first MediaPlayer, and
 * initEvent registers the surface callback plus the player and widget listeners. Playback setup
 * waits for surfaceCreated. There the player is prepared synchronously, the seek bar is sized to
 * the duration, and a Timer refreshes the time label and seek bar every 500 ms. onPause and the
 * back button release the player and cancel the timer, leaving mMediaPlayer null; surfaceCreated
 * builds a new player when the surface is created again.
 */
package com.calvavik.commonality.adas.file;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calvavik.commonality.adas.R;
import com.calvavik.obd.view.activity.base.BaseAdasActivity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

public class LocalPlayVideoActivity extends BaseAdasActivity {
    private static final String TAG = "LocalPlayVideoActivity";

    private RelativeLayout mPlayVideo_relativeLayout_top, mPlayVideo_relativeLayout_bottom;
    private ImageView mPlayVideo_stop_start;
    private TextView mPlayVideo_play_time, mPlayVideo_total_time, mPlayVideo_name;
    private SurfaceView mPlayVideo_surfaceView;
    private MediaPlayer mMediaPlayer;
    private SeekBar mPlayVideo_seekBar;
    private TimerTask mTimeTask;
    /**
     * Duration in milliseconds from getDuration. It is also the seek bar maximum, so seek bar
     * progress is a position in milliseconds.
     */
    private int mTotal;
    private String mStr;
    private ProgressDialog mProgressDialog;
    private Timer timer;
    /**
     * True once onBufferingUpdate has raised a buffering dialog. It keeps repeated low-percent
     * updates from stacking new dialogs until a dismiss resets it.
     */
    private boolean isDialog = false;
    /**
     * True while a tap on the video has hidden the top and bottom control bars.
     */
    private boolean isScreen = false;
    private SimpleDateFormat mFormatter;
    /**
     * 获取播放的文件名称
     */
    private String mVideoName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_play_video);
        // The "urlPath" extra is required. The shown name is the text after the last '/': for
        // example, "/sdcard/DCIM/a.mp4" gives "a.mp4". A path with no '/' is used whole, since
        // lastIndexOf returns -1.
        mStr = getIntent().getStringExtra("urlPath");
        mVideoName = mStr.substring(mStr.lastIndexOf("/") + 1);
        initView();
        initEvent();
    }

    private void initView() {
        mPlayVideo_surfaceView = (SurfaceView) findViewById(R.id.playVideo_surfaceView);
        mPlayVideo_name = (TextView) findViewById(R.id.playVideo_name);
        mPlayVideo_name.setText(mVideoName);
        mPlayVideo_stop_start = (ImageView) findViewById(R.id.playVideo_stop_start);
        mPlayVideo_play_time = (TextView) findViewById(R.id.playVideo_play_time);
        mPlayVideo_total_time = (TextView) findViewById(R.id.playVideo_total_time);
        mPlayVideo_seekBar = (SeekBar) findViewById(R.id.playVideo_seekBar);
        mPlayVideo_relativeLayout_top = (RelativeLayout) findViewById(R.id.playVideo_relativeLayout1);
        mPlayVideo_relativeLayout_bottom = (RelativeLayout) findViewById(R.id.playVideo_relativeLayout2);
        // Created here, and again in surfaceCreated after onPause released it. Display, source
        // and preparation wait for surfaceCreated, because setDisplay needs the holder.
        mMediaPlayer = new MediaPlayer();
    }

    private void initEvent() {

        mPlayVideo_surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.e(TAG, "surfaceCreated: " + mStr);
                // After onPause released the player, a new one is made here.
                if (mMediaPlayer == null) {
                    mMediaPlayer = new MediaPlayer();
                }
                try {
                    mMediaPlayer.setDisplay(holder);
                    mMediaPlayer.setDataSource(mStr);
                    // prepare() blocks until the file is ready, so getDuration is valid on the
                    // next line. An unreadable file throws IOException and lands in the catch
                    // below, which shows a toast.
                    mMediaPlayer.prepare();
                    mTotal = mMediaPlayer.getDuration();
                    mPlayVideo_seekBar.setMax(mTotal);
                    timer = new Timer();
                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            Log.e(TAG, "onPrepared: ");
                            mp.start();
                        }
                    });
                    // "mm:ss" shows the minutes and seconds of a millisecond value: 125000 ms
                    // gives "02:05". Whole hours are not shown, so 3725000 ms also reads "02:05".
                    mFormatter = new SimpleDateFormat("mm:ss");
                    // Durations are formatted as elapsed time, not as a local clock time
                    mFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                    mPlayVideo_total_time.setText(mFormatter.format(mMediaPlayer.getDuration()) + "");

                    // The timer thread must not touch views, so each tick posts its work to the UI
                    // thread. The null and isPlaying check skips updates while paused or after
                    // onPause has released the player.
                    mTimeTask = new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                                        mPlayVideo_play_time.setText(mFormatter.format(mMediaPlayer.getCurrentPosition()) + "");
                                        //设置播放时长
                                        mPlayVideo_seekBar.setProgress(mMediaPlayer.getCurrentPosition());
                                    }
                                }
                            });
                        }
                    };
                    // First run is immediate, then every 500 ms, until onCompletion, onPause or
                    // the back button cancels it.
                    timer.schedule(mTimeTask, 0, 500);

                } catch (IOException e) {
                    Log.e(TAG, "e.toString() : " + e.toString());
                    Toast.makeText(LocalPlayVideoActivity.this, "视频损坏", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.e(TAG, "surfaceChanged: ");
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.e(TAG, "surfaceDestroyed: ");
            }
        });

        // These listeners are attached to the player created in initView. Returning true marks the
        // error as handled, so MediaPlayer does not go on to call the completion listener for it.
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "onError: what: " + what + "extra : " + extra);
                return true;
            }
        });

        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {

                Log.e(TAG, "percent: " + percent);
                // Above 97 percent the dialog is dismissed; at or below it, one dialog is raised
                // and isDialog blocks more until the next dismiss. For example: 40 shows a dialog,
                // 60 does nothing, 98 dismisses it, and a later 50 shows one again.
                if (percent > 97) {
                    isDialog = false;
                    dismissDialog();
                } else {
                    if (!isDialog) {
                        isDialog = true;
                        showProgressDialog();
                    }
                }
            }
        });

        mPlayVideo_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in milliseconds because the maximum was set to mTotal, so it feeds
                // seekTo directly. The icon is reset to the play image only when the player is
                // paused.
                if (mMediaPlayer != null) {
                    int position = seekBar.getProgress();
                    mMediaPlayer.seekTo(position);
                    if (!mMediaPlayer.isPlaying()) {
                        mPlayVideo_stop_start.setImageResource(R.mipmap.fm_icon_player);
                    }
                }
            }
        });

        mPlayVideo_stop_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between pause and start and swaps the icon to match. Nothing happens
                // once the player has been released.
                if (mMediaPlayer != null) {
                    if (mMediaPlayer.isPlaying()) {
                        Log.e(TAG, "onClick MediaPlayer.pause(): " + mPlayVideo_seekBar.getProgress());
                        mMediaPlayer.pause();
                        mPlayVideo_stop_start.setImageResource(R.mipmap.fm_icon_player);
                    } else {
                        Log.e(TAG, "onClick MediaPlayer.start(): " + mPlayVideo_seekBar.getProgress());
                        mMediaPlayer.start();
                        mPlayVideo_stop_start.setImageResource(R.mipmap.fm_icon_pause);

                    }
                }
            }
        });

        mPlayVideo_surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored unless the video is playing, so the bars can only be hidden or
                // shown during playback.
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    if (isScreen) {
                        mPlayVideo_relativeLayout_top.setVisibility(View.VISIBLE);
                        mPlayVideo_relativeLayout_bottom.setVisibility(View.VISIBLE);
                        isScreen = false;
                    } else {
                        mPlayVideo_relativeLayout_top.setVisibility(View.GONE);
                        mPlayVideo_relativeLayout_bottom.setVisibility(View.GONE);
                        isScreen = true;
                    }
                }
            }
        });

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Stops the refresh timer, sets the elapsed label to the full duration, then
                // closes the screen.
                if (mTimeTask != null) {
                    mTimeTask.cancel();
                }
                if (timer != null) {
                    timer.cancel();
                }
                mPlayVideo_stop_start.setImageResource(R.mipmap.fm_icon_player);
                mPlayVideo_play_time.setText(mFormatter.format(mTotal) + "");
                finish();
                Toast.makeText(LocalPlayVideoActivity.this, "播放完成.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Dismisses only the dialog last stored in mProgressDialog.
     */
    private void dismissDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * The content is set after show() because the dialog installs its own layout when first shown
     * and would replace one set earlier. Being cancelable, it can be closed with back.
     */
    private void showProgressDialog() {
        mProgressDialog = new ProgressDialog(this);
        Window window = mProgressDialog.getWindow();
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
        window.setContentView(R.layout.progress_dialog_item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onPause: ");
        // Stopping and releasing frees the player. Nulling the field lets surfaceCreated and the
        // listeners' null checks see that it is gone.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Cancelled so no further ticks post UI updates after the player is released.
        if (mTimeTask != null) {
            mTimeTask.cancel();
            mTimeTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop: ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: ");
    }

    /**
     * Performs the same teardown as onPause before leaving through onBackPressed.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.playVideo_back:
                Log.e(TAG, "onBackPressed");
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                if (mTimeTask != null) {
                    mTimeTask.cancel();
                    mTimeTask = null;
                }
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                onBackPressed();
                break;
        }
    }
}

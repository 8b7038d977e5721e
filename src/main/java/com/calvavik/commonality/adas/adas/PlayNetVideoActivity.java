/*
 * Plays the video at the launching intent's "url" extra in a JCVideoPlayerStandard. It shows the
 * "thumbUrl" extra as a stretched thumbnail loaded by Glide. The title bar's left button closes
 * the screen, and the player is released whenever the activity pauses.
 */
package com.calvavik.commonality.adas.adas;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calvavik.commonality.adas.R;
import com.calvavik.uilibrary.view.IosTitleBar;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class PlayNetVideoActivity extends AppCompatActivity {

    private String mStr;
    private JCVideoPlayerStandard mPlayvideo;
    private IosTitleBar mTitle_bar;
    private String mThumbUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_net_video);

        mStr = getIntent().getStringExtra("url");
        mThumbUrl = getIntent().getStringExtra("thumbUrl");
        mPlayvideo = (JCVideoPlayerStandard) findViewById(R.id.playvideo);
        mPlayvideo.setUp(mStr, 1, "");
        mPlayvideo.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The video_bg placeholder shows until the thumbnail arrives. With DiskCacheStrategy.NONE,
        // the thumbnail is not cached on disk, so it is loaded from the network on each open.
        Glide.with(this).load(mThumbUrl).placeholder(R.mipmap.video_bg).diskCacheStrategy(DiskCacheStrategy.NONE).into(mPlayvideo.thumbImageView);
        mTitle_bar = (IosTitleBar) findViewById(R.id.title_bar);

        mTitle_bar.setOnLeftBtnClickListener(new IosTitleBar.OnLeftBtnClickListener() {
            @Override
            public void onLeftBtnClick() {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because the player is released on every pause, including leaving the screen, nothing
        // here resumes playback, and the user must start it again.
        mPlayvideo.release();
    }
}

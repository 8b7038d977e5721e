/*
 * Splash screen that plays a bundled raw video and then opens MainActivity. It moves on when the
 * video finishes or when the user taps an entry button that becomes visible after 1.5 seconds. On
 * create it also asks for external storage access and makes sure the photo, update and video
 * folders from Constant exist. A static handler shows the button, and onDestroy clears the static
 * button reference. getResources is overridden to apply a default configuration on every call.
 */
package com.calvavik.commonality.adas;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;

import com.utils.Constant;
import com.view.CustomVideoView;

import java.io.File;

public class LoadingActivity extends Activity {
    private static final String TAG = "LoadingActivity";
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * Static so the static handler can reach it; it is set to null in onDestroy so the destroyed
     * activity's views are not held.
     */
    private static Button mEntry_app;
    private CustomVideoView mVideo_play;

    /**
     * The handler is static and outlives any one instance; the button it shows is cleared in
     * onDestroy. Pending message 1 must be removed in onDestroy.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mEntry_app.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        createFile();
        mVideo_play = (CustomVideoView) findViewById(R.id.video_play);
        mEntry_app = (Button) findViewById(R.id.entry_app);
        // Message 1 arrives after 1500 ms and makes the entry button visible; until then only the
        // video's end leads on.
        mHandler.sendEmptyMessageDelayed(1, 1500);
        mEntry_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing before starting MainActivity removes the splash from the back stack,
                // so Back in MainActivity does not return here.
                finish();
                Intent intent = new Intent(LoadingActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback and the completion listener are set on every resume, and playback is stopped in
        // onPause.
        mVideo_play.playVideo(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.splash));
        mVideo_play.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                finish();
                Intent intent = new Intent(LoadingActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideo_play != null) {
            mVideo_play.stopPlayback();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(1);
        mEntry_app = null;
        // The video is stopped again here as well as in onPause.
        if (mVideo_play != null) {
            mVideo_play.stopPlayback();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // createFile runs again only when write access has now been granted; a denial leaves the
        // folders as the first attempt made them.
        if (requestCode == REQUEST_EXTERNAL_STORAGE && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            createFile();
        }
    }

    private void createFile() {
        // Sdcard permission
        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        // Only write permission is checked; when it is missing, both read and write are requested.
        // The request does not block; the directories are created again once access is granted.
        int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }

        // exists() guards each mkdirs, so repeat runs skip folders already present; mkdirs' result
        // is not checked.
        String storage_path = Constant.PHOTOS_PATH;
        File f = new File(storage_path);
        if (!f.exists()) {
            f.mkdirs();
        }
        //Updata path
        String updata_path = Constant.UPDATA_PATH;
        File f1 = new File(updata_path);
        if (!f1.exists()) {
            f1.mkdirs();
        }
        String videos_path = Constant.VIDEOS_PATH;
        File f2 = new File(videos_path);
        if (!f2.exists()) {
            f2.mkdirs();
        }
    }

    @Override
    public Resources getResources() {    //禁止app字体大小跟随系统字体大小调节
        // Builds a default Configuration (font scale 1) and applies it to the shared Resources
        // before returning them, which happens on every resource lookup through this activity.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}

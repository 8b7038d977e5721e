/*
 * Shows the image file named by the "urlPath" intent extra in a drawee view, with the file name as
 * the title. The title bar's left button goes back and its right button opens ShareDialog on the
 * same path.
 */
package com.calvavik.commonality.adas.file;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvavik.commonality.adas.R;
import com.calvavik.uilibrary.view.IosTitleBar;
import com.view.ShareDialog;

import java.io.File;

public class PlayPhotoActivity extends FragmentActivity {
    private static final String TAG = "PlayPhotoActivity";
    private SimpleDraweeView mSimpleDraweeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_photo);
        //获取图片的路径
        final String urlPath = getIntent().getStringExtra("urlPath");
        //加载到imageView上
        Uri uri = Uri.fromFile(new File(urlPath));
        mSimpleDraweeView = (SimpleDraweeView) findViewById(R.id.simpleDraweeView);
        mSimpleDraweeView.setImageURI(uri);
        // Takes the text after the last slash as the title, for example "/x/y.jpg" gives "y.jpg".
        String mImageName = urlPath.substring(urlPath.lastIndexOf("/") + 1);

        IosTitleBar mTitleBar = (IosTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(mImageName);
        mTitleBar.setOnLeftBtnClickListener(new IosTitleBar.OnLeftBtnClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }
        });
        mTitleBar.setOnRightBtnClickListener(new IosTitleBar.OnRightBtnClickListener() {
            @Override
            public void onRightBtnClick() {
                // The path is final so this listener can capture it. The dialog is constructed
                // here with the path and no reference is kept.
                new ShareDialog(PlayPhotoActivity.this, urlPath, true, "");
            }
        });
    }
}

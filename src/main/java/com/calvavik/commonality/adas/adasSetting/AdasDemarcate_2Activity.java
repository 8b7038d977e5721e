/*
 * Plays the remote camera's live stream in a BQLMediaPlayer, saves snapshots of it to external
 * storage, and draws two red lines, a red horizontal line and a blue movable line over the
 * snapshot, scaling each point from a 448-wide coordinate space to the ImageView. onCreate resets
 * the shared Constant values and asks for a car type. onResume registers for channel events and
 * builds the player, whose prepared, first-frame and snapshot callbacks post messages to mHandler,
 * so the snapshot is shown and the lines placed on the UI thread. Line-info channel events replace
 * the line coordinates and post the same redraw. onPause and onDestroy tear the player down, and
 * each exit starts another activity.
 */
package com.calvavik.commonality.adas.adasSetting;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.taldavio.streamer.BQLBuffer;
import com.taldavio.streamer.BQLMediaPlayer;
import com.taldavio.streamer.BQLMediaRecorder;
import com.net.IChannelListener;
import com.net.RemoteCam;
import com.calvavik.commonality.adas.MainActivity;
import com.calvavik.commonality.adas.R;
import com.calvavik.obd.view.activity.base.BaseAdasActivity;
import com.utils.Constant;
import com.view.MyDrawView;
import com.view.MyMoveLine;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Preview frames reach the recorder only while mIsRecording is true, and channel events are
 * delivered once onResume has registered this activity with RemoteCam.
 */
public class AdasDemarcate_2Activity extends BaseAdasActivity implements Camera.PreviewCallback, IChannelListener {
    private Camera mCamera;
    private RemoteCam mRemoteCam;
    private static final String TAG = "AdasDenercateActivity";
    private MyMoveLine mMoveLine;
    private TextView mBack, mGetPhoto, mNext;
    private MyDrawView mLine0, mLine1, mLine2;
    private ImageView mShowPhoto;
    /**
     * Set from the ImageView only when messages 2 or 4 are handled, so lineX and lineY place
     * everything at the margins until a snapshot has been laid out.
     */
    private float imageWidth;
    private float imageHeight;

    private int mApp_mode;

    private static final String CFG = "config.xml";
    private BQLMediaPlayer mMediaPlayer = null;
    public boolean mIsRecording = false;
    public BQLMediaRecorder mMediaRecorder = null;
    private boolean isFirstFrame = false;
    private HandlerThread mMediaThread = null;
    private HandlerThread mWorkerThread = null;
    /**
     * Default line endpoints in the 448-wide image space, replaced by each nonzero value in a
     * line-info event.
     */
    private float lineL_top_x = 100f;
    private float lineL_top_y = 20f;
    private float lineL_button_x = 20f;
    private float lineL_button_y = 200f;
    private float lineR_top_x = 300f;
    private float lineR_top_y = 20f;
    private float lineR_button_x = 400f;
    private float lineR_button_y = 200f;
    private float skyLine_x = 200f;
    private float skyLine_y = 150f;
    /**
     * Pixel offsets of the ImageView inside its parent, added after scaling so lines drawn in the
     * parent land on the image.
     */
    private float imageMarginX;
    private float imageMarginY;
    private String mFile_uri;
    /**
     * Same path as mFile_uri, kept so the last snapshot file can be deleted before a new capture
     * or when leaving the screen.
     */
    private String denercatePhotoName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Both threads are started for every new activity, are held in its own fields, and are quit
        // in onDestroy.
        mMediaThread = new HandlerThread("MediaThread");
        mMediaThread.start();

        mWorkerThread = new HandlerThread("MyWorkerThread");
        mWorkerThread.start();
        setContentView(R.layout.activity_adas_denercate);
        initView();
        initEvent();
        mRemoteCam = RemoteCam.getInstance();
        // Resets the shared calibration values once per screen, before the car type is picked, so
        // the pick lasts through a pause.
        Constant.mCarType = 0;
        Constant.wind_adven_y = 255;
        Constant.wind_adven_x = 128;
        Constant.skyLine_y = 128;
        Constant.skyLine_x = 224;
        // Shown on top of the screen while the player is still being built in onResume, and only
        // one of its two buttons keeps this activity open.
        dialogChooseCarType();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player released in onPause is rebuilt here.
        mRemoteCam.setChannelListener(this);
        initPlayVideo();
    }

    private void initEvent() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing first keeps this screen off the back stack when the earlier step
                // opens.
                finish();
                startActivity(new Intent(AdasDemarcate_2Activity.this, AdasDemarcate_1Activity.class));
            }
        });
        mGetPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null until the first snapshot, and deleting the old file before capturing means
                // repeated captures leave at most one file behind.
                if (denercatePhotoName != null) {
                    File file = new File(denercatePhotoName);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                // The line request and the snapshot are independent: the snapshot silently does
                // nothing if the player is gone or no frame has arrived yet.
                mRemoteCam.getAdasRequest();
                previewScreenCapture_2();
            }
        });
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snapshot is only needed on this screen, so it is removed before the tip
                // dialog can move on to step 3.
                if (denercatePhotoName != null) {
                    File file = new File(denercatePhotoName);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                isDenercateTip();
            }
        });
    }

    private void initView() {
        mBack = (TextView) findViewById(R.id.back);
        mGetPhoto = (TextView) findViewById(R.id.get_photo);
        mShowPhoto = (ImageView) findViewById(R.id.show_photo);
        mNext = (TextView) findViewById(R.id.next);
        mMoveLine = (MyMoveLine) findViewById(R.id.line);
        mLine0 = (MyDrawView) findViewById(R.id.line0);
        mLine1 = (MyDrawView) findViewById(R.id.line1);
        mLine2 = (MyDrawView) findViewById(R.id.line2);
    }

    /**
     * Player and channel callbacks post here so view changes run on the main thread: 2 loads the
     * snapshot and places the lines, 3 takes a snapshot, 4 shows a given Bitmap, and 25 tears down
     * the camera connection.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    if (mFile_uri != null) {
                        mShowPhoto.setImageURI(Uri.parse(mFile_uri));
                    }
                    // The height is forced to width × 256/448, keeping the 448:256 frame shape; a
                    // 896-pixel-wide view gets a height of 512.
                    imageWidth = mShowPhoto.getWidth();
                    imageMarginX = mShowPhoto.getLeft();
                    mShowPhoto.setMaxHeight((int) (imageWidth * 256 / 448));
                    mShowPhoto.setMinimumHeight((int) (imageWidth * 256 / 448));
                    imageHeight = (imageWidth * 256 / 448);
                    imageMarginY = mShowPhoto.getTop();
                    Log.e(TAG, "handleMessage: imageWidth : " + imageMarginX + "  imageMarginY : " + imageMarginY);
                    mMoveLine.setColor(Color.BLUE);
                    // With imageWidth 896 and imageMarginY 60, row 255 lands at 255 × 2 + 60 = 570
                    // pixels.
                    mMoveLine.setHeight(lineY(255));
                    mMoveLine.setMoveHeight(lineY(215), mShowPhoto.getBottom(), imageMarginY);
                    mLine0.setColor(Color.RED);
                    mLine1.setColor(Color.RED);
                    mLine2.setColor(Color.RED);
                    // setYX takes y then x for the top point and then for the bottom point, each
                    // mapped through lineY and lineX.
                    mLine0.setYX(lineY(lineL_top_y), lineX(lineL_top_x), lineY(lineL_button_y), lineX(lineL_button_x));
                    Log.e(TAG, "handleMessage: lineX(lineR_button_x) : " + lineX(lineL_button_x));
                    mLine1.setYX(lineY(lineR_top_y), lineX(lineR_top_x), lineY(lineR_button_y), lineX(lineR_button_x));
                    // The horizontal line spans the full ImageView width at the shared sky-line
                    // row rather than using a scaled x.
                    mLine2.setYX(lineY(Constant.skyLine_y), (imageMarginX), lineY(Constant.skyLine_y), (mShowPhoto.getWidth() + imageMarginX));
                    break;
                case 3:
                    previewScreenCapture_2();
                    break;
                case 4:
                    // Unlike message 2, the height is read back from the laid-out view instead of
                    // being derived from the width.
                    mShowPhoto.setImageBitmap((Bitmap) msg.obj);
                    imageWidth = mShowPhoto.getWidth();
                    imageMarginX = mShowPhoto.getLeft();
                    imageMarginY = mShowPhoto.getTop();
                    imageHeight = mShowPhoto.getHeight();
                    break;
                case 25:
                    // Clears the shared connection flag so other screens see the socket as closed
                    // before MainActivity opens.
                    mRemoteCam.cmdDisconnect();
                    mRemoteCam.dataDisconnect();
                    Constant.socketConnect = false;
                    mRemoteCam.stopHeartBeat();
                    startActivity(new Intent(AdasDemarcate_2Activity.this, MainActivity.class));
                    break;
            }
        }
    };

    private void previewScreenCapture_2() {
        // isFirstFrame is reset in onPrepared and set on the first decoded frame, so no snapshot
        // is requested before the stream shows a picture.
        if (mMediaPlayer != null && isFirstFrame) {
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            // buildVideoFile returns a full path ending in "%s.jpg", and String.format then puts a
            // 14-digit timestamp in place of %s.
            mFile_uri = String.format(buildVideoFile("%s.jpg"), df.format(new Date()));
            denercatePhotoName = mFile_uri;
            Log.e(TAG, "previewScreenCapture_2: " + mFile_uri);
            // The snapshot completes asynchronously, and its listener posts message 2, which loads
            // the image from mFile_uri.
            mMediaPlayer.snapshot(0, 0, mFile_uri);
        }
    }

    /**
     * A permission request gets its answer later, so the path is still built and the folder
     * created within this call.
     */
    private String buildVideoFile(String photoName) {
        final int REQUEST_EXTERNAL_STORAGE = 1;
        String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        int permission = ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }

        String folds = Constant.videosFile;
        // The folder is the external storage root, then Constant.filePath, then
        // Constant.videosFile.
        String photoPath = Environment.getExternalStorageDirectory().getPath() + File.separator + Constant.filePath + File.separator + folds;
        File folder = new File(photoPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File savePhoto = new File(photoPath, photoName);
        Log.e(TAG, "buildVideoFile: " + photoName);
        return savePhoto.getAbsolutePath();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

        if (mIsRecording) {
            // Each preview frame is copied into a recorder buffer of exactly the frame's length
            // before being written.
            BQLBuffer frame = mMediaRecorder.acquireBuffer(data.length);
            frame.mData.put(data);
            mMediaRecorder.write(1704042, Long.MIN_VALUE, frame);
        }
    }


    /**
     * 停止播放视频
     */
    public void stopMediaPlayer() {

        // Camera, recorder and player are released in that order and each field is nulled, so a
        // second call, as from onPause followed by onDestroy, skips the parts already freed.
        if (mIsRecording) {
            mIsRecording = false;
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        if (mMediaRecorder != null) {
            mMediaRecorder.StopAndRelease();
            mMediaRecorder = null;
            Log.d(TAG, "destory live/vod recoder done");
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.setFeedbackDataType(104, false);
            mMediaPlayer.setFeedbackDataType(103, false);
            // The data listener is removed before stop and release.
            mMediaPlayer.setDataAvailableListener(null);
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause: stopMediaPlayer()");
        stopMediaPlayer();
        super.onPause();
    }

    /**
     * quitSafely was added in API level 18.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void onDestroy() {
        stopMediaPlayer();
        // The threads are quit only after the player using them has been stopped.
        mMediaThread.quitSafely();
        mWorkerThread.quitSafely();
        super.onDestroy();
    }

    private void initPlayVideo() {
        // A player left over from an earlier call is released before a fresh one is made, so only
        // one player is ever held.
        if (mMediaPlayer != null) {
            stopMediaPlayer();
        }
        if (mMediaPlayer == null) {
            mMediaPlayer = new BQLMediaPlayer(this.getPackageName());
        }
        mMediaPlayer.setDataSource(Constant.STREAM_URL_FILE_LIVE);
        mMediaPlayer.setParams("disablertcp=0");
        mMediaPlayer.setParams("videomfps=30");
        mMediaPlayer.setPlayBufferTime(0);
        // Posting message 3 makes the first snapshot happen by itself once video arrives, with no
        // button press.
        mMediaPlayer.setOnFirstFrameListener(new BQLMediaPlayer.OnFirstFrameListener() {
            @Override
            public void OnFirstFrame(BQLMediaPlayer mp) {
                Log.e(TAG, "OnFirstFrame: ");
                mHandler.sendEmptyMessage(3);
                isFirstFrame = true;
            }
        });
        mMediaPlayer.setOnSnapShotListener(new BQLMediaPlayer.OnSnapShotListener() {
            @Override
            public boolean onCompletion(BQLMediaPlayer mp, BQLBuffer data) {
                // The snapshot buffer is released here after use, and the redraw reads the saved
                // file rather than this buffer.
                mHandler.sendEmptyMessage(2);
                if (data != null) {
                    data.releaseBuffer();
                }
                return false;
            }
        });
        mMediaPlayer.setHardwareDecode(0);
        mMediaPlayer.setOnPreparedListener(new BQLMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(BQLMediaPlayer mp, int result) {
                // A rebuilt player waits for its own first frame before snapshots are allowed
                // again.
                isFirstFrame = false;
                mMediaPlayer.play();
            }
        });
        mMediaPlayer.setOnCompletionListener(new BQLMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(BQLMediaPlayer mp) {

            }
        });
        // Returns at once; playback starts from onPrepared.
        mMediaPlayer.prepareAsync();

    }

    private void dialogChooseCarType() {
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window view = dialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = view.getAttributes();  //获取对话框当前的参数值
        // The window is resized after show() because the dialog's window attributes are read from
        // the shown dialog.
        p.width = (int) (d.getWidth() * 0.9);    //宽度设置为屏幕的0.9
        view.setAttributes(p);
        view.setContentView(R.layout.dailog_car_type);
        // Touches outside cannot close it, but setCancelable is not called, so the back key still
        // can.
        dialog.setCanceledOnTouchOutside(false);
        RadioGroup rg = (RadioGroup) view.findViewById(R.id.rg);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves Constant.mCarType as it was, which is 0 after
                // onCreate.
                switch (checkedId) {
                    case R.id.little_car:
                        Constant.mCarType = 0;
                        break;
                    case R.id.suv_car:
                        Constant.mCarType = 1;
                        break;
                    default:
                        break;
                }
            }
        });
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        TextView simple_denercate = (TextView) view.findViewById(R.id.simple_denercate);
        simple_denercate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (denercatePhotoName != null) {
                    File file = new File(denercatePhotoName);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                // Marks the shortcut path for later screens and skips straight to step 3, removing
                // any snapshot first.
                Constant.isSimple_denercate = true;
                dialog.cancel();
                finish();
                startActivity(new Intent(AdasDemarcate_2Activity.this, AdasDemarcate_3Activity.class));
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    // Clears the shortcut flag and leaves the user on this screen to capture and
                    // adjust.
                    Constant.isSimple_denercate = false;
                    dialog.cancel();
                }
            }
        });
    }


    @Override
    public void onChannelEvent(int channelId, Object object, String... args) {
        switch (channelId) {
            // A heartbeat failure is handed to message 25 so the disconnect and navigation run on
            // the main thread.
            case CMD_CHANNEL_EVENT_AMBA_HEARTBEAT_ERROR:
                mHandler.sendEmptyMessage(25);
                Log.e(TAG, "onChannelEvent: 通信异常");
                break;
            case AMBA_NET_ADAS_REQUEST_LINE_INFO:
                Log.e(TAG, "onChannelEvent: AMBA_NET_ADAS_REQUEST_LINE_INFO" + object);
                // The payload must be a JSONObject here, and every key is read with getInt, so a
                // missing key throws.
                JSONObject adasData = (JSONObject) object;
                try {
                    // A zero in any of the eight endpoint fields means keep the current value, so
                    // a device reporting 0 leaves the default or earlier value.
                    if (adasData.getInt("lineL_top_x") != 0) {
                        lineL_top_x = adasData.getInt("lineL_top_x");
                    }
                    if (adasData.getInt("lineL_top_y") != 0) {
                        lineL_top_y = adasData.getInt("lineL_top_y");
                    }
                    if (adasData.getInt("lineL_button_y") != 0) {
                        lineL_button_y = adasData.getInt("lineL_button_y");
                    }
                    if (adasData.getInt("lineL_button_x") != 0) {
                        lineL_button_x = adasData.getInt("lineL_button_x");
                    }
                    if (adasData.getInt("lineR_top_x") != 0) {
                        lineR_top_x = adasData.getInt("lineR_top_x");
                    }
                    if (adasData.getInt("lineR_top_y") != 0) {
                        lineR_top_y = adasData.getInt("lineR_top_y");
                    }
                    if (adasData.getInt("lineR_button_x") != 0) {
                        lineR_button_x = adasData.getInt("lineR_button_x");
                    }
                    if (adasData.getInt("lineR_button_y") != 0) {
                        lineR_button_y = adasData.getInt("lineR_button_y");
                    }
                    // The sky-line values are taken even when zero, unlike the endpoints above.
                    Constant.skyLine_x=adasData.getInt("skyLine_x");
                    Constant.skyLine_y=  adasData.getInt("skyLine_y");
                    // Rows outside 103 to 153 fall back to 128: a reported 160 becomes 128, while
                    // 140 is kept.
                    if (Constant.skyLine_y<103 || Constant.skyLine_y>153){
                        Constant.skyLine_y = 128;
                    }
                    skyLine_y = Constant.skyLine_y;
                    skyLine_x = Constant.skyLine_x;
                    // Reached only when every key was present, and a missing key stops the updates
                    // partway, keeping those already applied with no redraw.
                    mHandler.sendEmptyMessage(2);
                } catch (JSONException e) {
                    // incomplete line info is ignored
                }
                break;
        }
    }

    /**
     * Maps an x in 448-wide image space to parent pixels: with imageWidth 896 and imageMarginX 40,
     * x = 100 gives 100 × 2 + 40 = 240.
     */
    private float lineX(float x) {
        return (float) (x * (imageWidth / 448.0) + imageMarginX);
    }

    /**
     * Scales by width too, because the image height is kept at width × 256/448, giving the same
     * factor on both axes.
     */
    private float lineY(float y) {
        return (float) (y * (imageWidth / 448.0) + imageMarginY);
    }

    /**
     * "Yes" goes on to step 3, "No" swaps the title to the second tip and shows the second button
     * row, and the button in that row only closes the dialog.
     */
    private void isDenercateTip() {
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window view = dialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = view.getAttributes();  //获取对话框当前的参数值
        // The dialog is 80% of the screen width, narrower than the car-type dialog.
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        view.setAttributes(p);
        view.setContentView(R.layout.update_factory_layout);
        dialog.setCanceledOnTouchOutside(false);

        final TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(R.string.tips_0);

        Button cancel = (Button) view.findViewById(R.id.cancel);
        final LinearLayout line = (LinearLayout) view.findViewById(R.id.line);
        View lineLayout = view.findViewById(R.id.view);
        final LinearLayout lines = (LinearLayout) view.findViewById(R.id.lines);
        cancel.setText(R.string.yes);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
                startActivity(new Intent(AdasDemarcate_2Activity.this, AdasDemarcate_3Activity.class));
            }
        });
        Button confirm = (Button) view.findViewById(R.id.confirm);
        confirm.setText(R.string.no);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open, and only its text and visible button row change.
                title.setText(R.string.tips_1);
                line.setVisibility(View.GONE);
                lines.setVisibility(View.VISIBLE);
            }
        });
        Button confirms = (Button) view.findViewById(R.id.confirms);
        confirms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            // The hardware back key jumps to Demarcate_0Activity, while the on-screen back button
            // goes to AdasDemarcate_1Activity.
            case KeyEvent.KEYCODE_BACK:
                finish();
                startActivity(new Intent(AdasDemarcate_2Activity.this, Demarcate_0Activity.class));
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }
}

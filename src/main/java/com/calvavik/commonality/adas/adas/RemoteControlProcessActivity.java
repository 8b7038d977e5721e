/*
 * Shows the progress of a remote command sent to a device. When the command finishes, the screen
 * either offers to download the result or, for command 7, displays the SIM flow text. A
 * main-thread Handler advances a simulated progress bar one step per tick. EventBus events about
 * the command status and the download change the bar's pace, its text and the buttons. The bar
 * stalls past 90 until status 5 sets mIsRomUploadCompleted, which then speeds the ticks on to 100.
 * Each early exit (Back, the cancel icon, or the button while not completed) posts CancelEvent,
 * and onDestroy undoes the registration made in onCreate.
 */
package com.calvavik.commonality.adas.adas;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.http.javaversion.service.responce.RemoteCmdEventStatusResponse;
import com.http.javaversion.service.responce.objects.RecordSimFlowEventData;
import com.http.model.download.DownloadFailureEvent;
import com.http.model.download.DownloadProgressEvent;
import com.http.model.download.DownloadSuccessEvent;
import com.http.model.download.DownloadTask;
import com.http.model.download.Downloader;
import com.calvavik.commonality.adas.R;
import com.calvavik.commonality.adas.event.CancelEvent;
import com.calvavik.commonality.adas.model.remotecontrol.event.PullingMsgFailureEvent;
import com.calvavik.commonality.adas.model.remotecontrol.event.RemoteCmdProcessEvent;
import com.calvavik.commonality.adas.model.remotecontrol.event.StartDownloadEvent;
import com.calvavik.obd.view.activity.base.BaseActivity;
import com.calvavik.uilibrary.utils.ToastUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemoteControlProcessActivity extends BaseActivity {

    private static final String TAG = "RemoteControlProcessActivity";
    public static final String PARAM_REMOTE_CMD = "param_remote_cmd";
    /**
     * Message id for one tick of the simulated progress, handled in the Handler built in onCreate.
     */
    public static final int MSG_ID_MOCK_PREGRESS = 0x101;
    private Handler mHandler;
    private ProgressBar mProgressBar;
    /**
     * Tick count shown as the bar's progress; it rises by one per tick and stops at 91 or 100.
     */
    private int mMockProgress = 0;
    private int mDownloadProgress = 0;
    private TextView mTextViewProgress;
    /**
     * Delay in milliseconds before the next tick: 2000 while waiting, and 100 after status 5, so
     * the bar finishes quickly.
     */
    private long mMockProgressInterval = 2000;
    private ImageView mImageViewCircleCamera;
    private ImageView mImageViewCancel;
    private Button mButtonOk;
    /**
     * Set true only by status 5, and reset to false by failure, timeout and status 6. It decides
     * whether ticks may pass 90 and whether the done button downloads or cancels.
     */
    private boolean mIsRomUploadCompleted;
    private boolean mIsQuerySimFlow;
    private ScrollView mScrollView;
    private TextView mTvResult;
    /**
     * Kept only in SIM flow mode, and read by the Handler once the count reaches 100.
     */
    private RemoteCmdEventStatusResponse mRemoteSimFlowResponse;


    private RelativeLayout mRlProgressBtn;
    private DonutProgress mDownloadProgressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // command 7 queries the SIM data flow
        if ((mIsQuerySimFlow = getIntent().getIntExtra(PARAM_REMOTE_CMD, -1) == 7)) {
            setContentView(R.layout.activity_remote_get_flow_press);
        } else {
            setContentView(R.layout.activity_remote_control_press);
        }
        // initView must run after mIsQuerySimFlow is assigned, because it uses that flag to choose
        // which widgets to look up.
        initView();
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Each tick increments first and then decides. For example, at 2000 ms the
                    // first tick is immediate, and 91 is reached after 90 delays, about 180 s,
                    // where it stops unless status 5 has arrived.
                    case MSG_ID_MOCK_PREGRESS:
                        Log.e(TAG, "handleMessage:  mMockProgress : " + mMockProgress);
                        mMockProgress++;
                        mProgressBar.setProgress(mMockProgress);
                        if (!mIsRomUploadCompleted && mMockProgress > 90) {   //rom 没有处理完成，没法继续
                            mHandler.removeMessages(MSG_ID_MOCK_PREGRESS);
                        } else if (mMockProgress < 100) {  //假的进度条
                            // The delay is read when each tick is scheduled, so a changed interval
                            // takes effect from the next tick.
                            mHandler.sendEmptyMessageDelayed(MSG_ID_MOCK_PREGRESS, mMockProgressInterval);
                        } else if (mMockProgress >= 100) {
                            mHandler.removeMessages(MSG_ID_MOCK_PREGRESS);
                            mTextViewProgress.setText(R.string.rom_upload_complete);
                            if (mIsQuerySimFlow) {
                                mTextViewProgress.setVisibility(View.GONE);
                                mRlProgressBtn.setVisibility(View.GONE);
                                mScrollView.setVisibility(View.VISIBLE);
                                mTvResult.getText().toString();
                                // Safe to read here because a count of 100 is only reachable after
                                // status 5 stored the response in SIM flow mode.
                                mTvResult.setText(((RecordSimFlowEventData) mRemoteSimFlowResponse.getEventData()).getSmsMsg() + "\n"+"\n"+"\n");
                            } else {
                                // In download mode the bar is swapped for the enabled done button,
                                // which now starts the download since mIsRomUploadCompleted is
                                // true.
                                mProgressBar.setVisibility(View.GONE);
                                mButtonOk.setVisibility(View.VISIBLE);
                                mButtonOk.setEnabled(true);
                                mButtonOk.setText("下载");
                            }
                        }
                        break;
                }
            }
        };
        // The first tick runs immediately; later ones are self-scheduled from handleMessage.
        mHandler.sendEmptyMessage(MSG_ID_MOCK_PREGRESS);

    }

    private void initView() {
        mTextViewProgress = (TextView) findViewById(R.id.tv_current_progress);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mImageViewCircleCamera = (ImageView) findViewById(R.id.iv_circle_camera);
        mImageViewCancel = (ImageView) findViewById(R.id.iv_cancel);
        mButtonOk = (Button) findViewById(R.id.done_btn);
        mRlProgressBtn = (RelativeLayout) findViewById(R.id.rl_progress_btn);

        mImageViewCancel.setOnClickListener(clickListener);
        mButtonOk.setOnClickListener(clickListener);

        // The button stays disabled until completion, failure, timeout or status 6 enables it.
        mButtonOk.setEnabled(false);

        // mScrollView and mTvResult are looked up only in SIM flow mode, and mDownloadProgressbar
        // only in the other mode, so each stays null in the mode that does not use it.
        if (mIsQuerySimFlow) {
            mScrollView = (ScrollView) findViewById(R.id.scroll_result);
            mTvResult = (TextView) findViewById(R.id.tv_result);
        } else {
            mDownloadProgressbar = (DonutProgress) findViewById(R.id.donut_progress);
            mDownloadProgressbar.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Dropping pending ticks stops the Handler from touching views after the activity is
        // destroyed.
        mHandler.removeMessages(MSG_ID_MOCK_PREGRESS);
        super.onDestroy();
    }

    @SuppressLint("LongLogTag")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPullingMsgFailureEvent(PullingMsgFailureEvent event) {
        Log.d(TAG, "onPullingMsgFailureEvent :" + event);
        mTextViewProgress.setText(R.string.remote_cmd_failue);
        ToastUtil.getInstance().showToast(R.string.remote_cmd_failue);
        // With the flag false, pressing the button labeled cancel takes the finish-and-CancelEvent
        // path.
        mIsRomUploadCompleted = false;
        mButtonOk.setVisibility(View.VISIBLE);
        mButtonOk.setEnabled(true);
        mButtonOk.setText("取消");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoteCmdProcessEvent(RemoteCmdProcessEvent event) {
        // A timeout stops the bar and turns the button into cancel. Because mIsRomUploadCompleted
        // is false, pressing it finishes and posts CancelEvent.
        if (event.isTimeOut()) {
            mHandler.removeMessages(MSG_ID_MOCK_PREGRESS);
            mTextViewProgress.setText(R.string.alert_over_time);
            mIsRomUploadCompleted = false;
            mButtonOk.setVisibility(View.VISIBLE);
            mButtonOk.setEnabled(true);
            mButtonOk.setText(R.string.cancal);
            ToastUtil.getInstance().showToast(R.string.alert_over_time);
            return;
        }
        // Statuses 1 to 4 only change the text and keep the 2000 ms pace; values other than 1 to 6
        // change nothing.
        switch (event.getEventStatusResponse().getStatus()) {
            case 1:
                mMockProgressInterval = 2000;
                mTextViewProgress.setText(R.string.event_status_app_send_sms);
                break;
            case 2:
                mMockProgressInterval = 2000;
                mTextViewProgress.setText(R.string.event_status_rom_awake);
                break;
            case 3:
                mMockProgressInterval = 2000;
                mTextViewProgress.setText(R.string.event_status_rom_complete_action);
                break;
            case 4:
                mMockProgressInterval = 2000;
                mTextViewProgress.setText(R.string.event_status_rom_uploading);
                break;
            case 5:
                mIsRomUploadCompleted = true;
                // For example, stalled at 91, nine ticks at 100 ms reach 100 in about 0.9 s.
                mMockProgressInterval = 100;
                // Removing pending ticks before sending one prevents two tick chains from running
                // at once, which would double the speed.
                mHandler.removeMessages(MSG_ID_MOCK_PREGRESS);
                mHandler.sendEmptyMessage(MSG_ID_MOCK_PREGRESS);
                if (mIsQuerySimFlow) {
                    mRemoteSimFlowResponse = event.getEventStatusResponse();
                }
                break;
            case 6:
                mHandler.removeMessages(MSG_ID_MOCK_PREGRESS);
                // Posting CancelEvent here cancels the command even before the user taps the
                // button.
                EventBus.getDefault().post(new CancelEvent());
                mTextViewProgress.setText(R.string.device_work);
                mIsRomUploadCompleted = false;
                mButtonOk.setVisibility(View.VISIBLE);
                mButtonOk.setEnabled(true);
                mButtonOk.setText(R.string.cancal);
                break;
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.done_btn:
                    // Before completion the button acts as cancel; after completion it switches
                    // the screen to the download view and asks for the download through
                    // StartDownloadEvent.
                    if (!mIsRomUploadCompleted) {
                        finish();
                        EventBus.getDefault().post(new CancelEvent());
                    } else {
                        mImageViewCircleCamera.setVisibility(View.GONE);
                        mImageViewCancel.setVisibility(View.INVISIBLE);
                        mTextViewProgress.setText("正在保存至本地");
                        mDownloadProgressbar.setVisibility(View.VISIBLE);
                        mRlProgressBtn.setVisibility(View.GONE);
                        EventBus.getDefault().post(new StartDownloadEvent());
                    }
                    break;
                case R.id.iv_cancel:

                    // The cancel icon stops the ticks, closes the screen and cancels the command.
                    // It also deletes the file named by the static Downloader.VIDEONAME if that
                    // name is set and the file exists.
                    mHandler.removeMessages(MSG_ID_MOCK_PREGRESS);
                    finish();
                    EventBus.getDefault().post(new CancelEvent());
                    Log.i(TAG, "onClick0: Downloader.VIDEONAME");
                    if (Downloader.VIDEONAME != null) {
                        Log.i(TAG, "onClick: Downloader.VIDEONAME");
                        File file = new File(Downloader.VIDEONAME);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoteControlDownloadProgressEvent(DownloadProgressEvent proEvent) {
        // The int cast drops any fraction of the reported percent.
        mDownloadProgressbar.setProgress((int) proEvent.getPercent());

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoteControlDownloadSuccess(DownloadSuccessEvent proEvent) {
        DownloadTask downloadTask = proEvent.getTask();
        downloadTask.getPath();
        downloadTask.getType();
        // Success forces the ring to 100 regardless of the last progress event.
        mDownloadProgress = 100;
        mDownloadProgressbar.setProgress(mDownloadProgress);
        Toast.makeText(this, "下载完成，已保存到本地文件夹.", Toast.LENGTH_SHORT).show();
        if (Downloader.VIDEONAME != null){
            // Clearing the static name stops a later cancel-icon press from deleting the file just
            // saved.
            Downloader.VIDEONAME = null;
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadFailure(DownloadFailureEvent failureEvent) {
        mTextViewProgress.setText("下载到手机出错了");
        // The screen stays open and the cancel icon, hidden as INVISIBLE when the download began,
        // returns, so the user can leave through the cancel path.
        mImageViewCancel.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back counts as a cancel. CancelEvent is posted and the key is consumed.
            EventBus.getDefault().post(new CancelEvent());
            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}

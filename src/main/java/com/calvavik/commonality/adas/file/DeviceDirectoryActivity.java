package com.calvavik.commonality.adas.file;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvavik.commonality.adas.MainActivity;
import com.calvavik.commonality.adas.R;
import com.calvavik.commonality.adas.adapter.CommonAdapter;
import com.calvavik.commonality.adas.adapter.ViewHolder;
import com.calvavik.obd.view.activity.base.BaseAdasActivity;
import com.calvavik.uilibrary.view.IosTitleBar;
import com.net.IChannelListener;
import com.net.RemoteCam;
import com.utils.Constant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the recording folders on the camera's SD card (/tmp/SD0/DCIM/) and opens one in
 * DeviceActivity. FileManageActivity has put the camera in playback mode before starting this
 * screen; leaving it switches playback mode off again so the camera goes back to recording.
 */
public class DeviceDirectoryActivity extends BaseAdasActivity implements IChannelListener {
    private static final String DCIM_PATH = "/tmp/SD0/DCIM/";

    private RemoteCam mRemoteCam;
    private List<String> mDirList = new ArrayList<>();
    private CommonAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_directory);
        IosTitleBar titleBar = (IosTitleBar) findViewById(R.id.title_bar);
        titleBar.setOnLeftBtnClickListener(new IosTitleBar.OnLeftBtnClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }
        });
        ListView listView = (ListView) findViewById(R.id.lv_directory);
        mAdapter = new CommonAdapter<String>(this, mDirList, R.layout.device_directory_item) {
            @Override
            public void convert(ViewHolder helper, int position, String item) {
                helper.setText(R.id.name, item);
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DeviceDirectoryActivity.this, DeviceActivity.class);
                intent.putExtra("name", mDirList.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // DeviceActivity takes the listener over, so on every return it is taken back and the
        // folders are listed again.
        mRemoteCam = RemoteCam.getInstance();
        mRemoteCam.setChannelListener(this);
        mRemoteCam.listDir(DCIM_PATH);
    }

    /**
     * Runs on RemoteCam's thread; the list is changed in mHandler.
     */
    @Override
    public void onChannelEvent(int type, Object param, String... args) {
        switch (type) {
            case CMD_CHANNEL_EVENT_LS:
                mHandler.obtainMessage(5, param).sendToTarget();
                break;
            case CMD_CHANNEL_EVENT_AMBA_HEARTBEAT_ERROR:
                mHandler.sendEmptyMessage(25);
                break;
            default:
                break;
        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5:
                    updateDirList((JSONObject) msg.obj);
                    break;
                case 25:
                    mRemoteCam.cmdDisconnect();
                    mRemoteCam.dataDisconnect();
                    Constant.socketConnect = false;
                    mRemoteCam.stopHeartBeat();
                    startActivity(new Intent(DeviceDirectoryActivity.this, MainActivity.class));
                    break;
            }
        }
    };

    /**
     * Folder entries are the names ending in "/", e.g. {"180101000/":"2018-01-01 08:00:00"};
     * files are left out. The newest folder comes first.
     */
    private void updateDirList(JSONObject parser) {
        mDirList.clear();
        try {
            JSONArray listing = parser.getJSONArray("listing");
            for (int i = 0; i < listing.length(); i++) {
                String name = listing.getJSONObject(i).keys().next();
                if (name.endsWith("/")) {
                    mDirList.add(name.substring(0, name.length() - 1));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Collections.sort(mDirList, Collections.<String>reverseOrder());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        mRemoteCam.setPlaybackMode("0");
        super.onBackPressed();
    }
}

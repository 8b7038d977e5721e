/*
 * Lets the user pick the device language from two labeled options. initView marks the option whose
 * label text equals the "languang" extra and registers this screen as the RemoteCam channel
 * listener. A click on either option stores the choice locally, sends it to the camera as the
 * "lang" setting, returns the chosen label to the caller and closes the screen.
 */
package com.calvavik.commonality.adas.adasSetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.IChannelListener;
import com.net.RemoteCam;
import com.calvavik.commonality.adas.R;
import com.calvavik.obd.view.activity.base.BaseAdasActivity;
import com.utils.Constant;
import com.utils.SPUtils;

public class LanguageActivity extends BaseAdasActivity implements IChannelListener{

    // 系统语言activity的resultcode

    public static final int RESULT_CODE = 10001;
    private ImageView mLanguage_select1;
    private ImageView mLanguage_select2;
    private SPUtils mLanguageSp;
    private RemoteCam mRemoteCam;
    private TextView mLanguage_chinese;
    private TextView mLanguage_english;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        initView();
    }


    public void initView() {
        mLanguageSp = new SPUtils(this,"languageStatue");
        mLanguage_select1 = (ImageView) findViewById(R.id.language_select1);
        mLanguage_select2 = (ImageView) findViewById(R.id.language_select2);
        mLanguage_chinese = (TextView) findViewById(R.id.language_chinese);
        mLanguage_english = (TextView) findViewById(R.id.language_english);

        // The extra is compared with the displayed label texts, so it must carry the label string
        // itself; a value matching neither label leaves both check marks as the layout set them.
        String languang = getIntent().getStringExtra("languang");
        if (languang.equals(mLanguage_chinese.getText().toString())){
            mLanguage_select1.setVisibility(View.VISIBLE);
            mLanguage_select2.setVisibility(View.GONE);
        }
        if (languang.equals(mLanguage_english.getText().toString())){
            mLanguage_select1.setVisibility(View.GONE);
            mLanguage_select2.setVisibility(View.VISIBLE);
        }

        mRemoteCam = RemoteCam.getInstance();
        mRemoteCam.setChannelListener(this);

    }

    /**
     * Handles the back button and the two language rows; each choice updates the marks, sets the
     * result and saves the choice before finish() closes the screen.
     */
    public void onClick(View v) {
        Intent i = new Intent();
        switch (v.getId()) {
            case R.id.back:

                onBackPressed();

                break;
            case R.id.language_time1:
                gsensorSensitivitySelect(View.VISIBLE,View.GONE);
                i.putExtra("back",mLanguage_chinese.getText().toString());
                // The caller reads the chosen label text under "back".
                setResult(RESULT_CODE,i);

                // Chinese is stored as "chinese" and sent to the camera as lang "1"; English,
                // below, is stored as "english" and sent as "0".
                mLanguageSp.putString("language","chinese");
                mRemoteCam.setCamera("lang","1");

                finish();
                break;
            case R.id.language_time2:
                gsensorSensitivitySelect(View.GONE,View.VISIBLE);
                i.putExtra("back",mLanguage_english.getText().toString());
                setResult(RESULT_CODE,i);

                mLanguageSp.putString("language","english");
                mRemoteCam.setCamera("lang","0");

                finish();
                break;
            default:
                break;
        }

    }

    /**
     * The first argument goes to the first check mark and the second to the second mark; callers
     * pass VISIBLE for exactly one of them.
     */
    private void gsensorSensitivitySelect(int visibility1, int visibility2) {
        mLanguage_select1.setVisibility(visibility1);
        mLanguage_select2.setVisibility(visibility2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Only the session-start event is handled, and it sets the shared Constant.connects flag;
     * every other event is ignored.
     */
    @Override
    public void onChannelEvent(int type, Object arg, String... s) {
        switch (type) {
            case CMD_CHANNEL_EVENT_START_SESSION: // socket connected
                Constant.connects = true;
                break;
            default:
                break;
        }
    }
}

package com.calvavik.uilibrary.utils;

import static org.junit.Assert.assertEquals;

import com.calvavik.commonality.adas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {

    @Test
    public void toastShowsAStringResourceMadeByAapt() {
        ToastUtil.getInstance().init(RuntimeEnvironment.getApplication());
        ToastUtil.getInstance().showToast(R.string.app_name);
        ShadowLooper.idleMainLooper();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        assertEquals(R.string.app_name, com.calvavik.uilibrary.R.string.app_name);
    }
}

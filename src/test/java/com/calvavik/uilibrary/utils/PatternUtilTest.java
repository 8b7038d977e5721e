package com.calvavik.uilibrary.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PatternUtilTest {

    @Test
    public void loginScreensTakeMainlandMobilesAndLetterDigitPasswords() {
        assertTrue(PatternUtil.isMobileNO("13800138000"));
        assertTrue(PatternUtil.isMobileNO("18912345678"));
        assertFalse(PatternUtil.isMobileNO("12800138000"));
        assertFalse(PatternUtil.isMobileNO("1380013800"));
        assertFalse(PatternUtil.isMobileNO("1380013800a"));
        assertFalse(PatternUtil.isMobileNO(""));

        assertTrue(PatternUtil.IsPassword("abc12345"));
        assertFalse(PatternUtil.IsPassword("abc 1234"));
        assertFalse(PatternUtil.IsPassword("密码12345"));
    }
}

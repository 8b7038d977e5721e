package com.calvavik.uilibrary.utils;

import com.utils.Validator;

/**
 * 登录、注册页的手机号与密码规则，规则本身在 com.utils.Validator
 */
public class PatternUtil {

    public static boolean isMobileNO(String mobile) {
        return Validator.isPhone(mobile);
    }

    /** Letters and digits only; the screens check the 8-12 length themselves. */
    public static boolean IsPassword(String password) {
        return Validator.isValidPassword(password);
    }
}

/*
 * Stateless checks for form input: password characters, 11-digit phone numbers, 6-digit SMS codes
 * and length bounds.
 */
package com.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class Validator {

    /**
    * param password string
    * return True if password is a valid password, false otherwise.
    */
    public static boolean isValidPassword(String password) {
        Pattern pw = Pattern.compile("^[a-zA-Z0-9]+$");
        // Accepts one or more ASCII letters and digits with no length limit; the anchors make find
        // act as a full match.
        return pw.matcher(password).find();
    }

    public static boolean isPhone(String phone) {
        boolean valid = false;
        if (!TextUtils.isEmpty(phone) && isDigits(phone) && phone.length() == 11) {
            // 11 digits, first 1, second one of 3, 4, 5, 7 or 8; 13000000000 passes, 16000000000
            // fails.
            Pattern regex = Pattern.compile("^1[34578]\\d{9}$");
            valid = regex.matcher(phone).find();
        }
        return valid;
    }

    public static boolean isSmsVerifyCode(String verifyCode) {
        return !TextUtils.isEmpty(verifyCode) && isDigits(verifyCode) && verifyCode.length() == 6;
    }

    public static boolean isLength(String s, int min, int max) {
        return (s != null && s.length() >= min && s.length() <= max);
    }

    public static boolean isDigits(String s) {
        // isDigitsOnly returns true for an empty string, so callers check emptiness first.
        return TextUtils.isDigitsOnly(s);
    }

}

/*
 * Countdown for an SMS code resend button. While it runs, the TextView cannot be clicked and shows
 * the seconds left with the number in red. When it finishes, the view can be clicked again and
 * shows the resend prompt. The timer runs once start is called on it.
 */
package com.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class SendSmsTimerUtils extends CountDownTimer {

    private TextView mTextView;

    public SendSmsTimerUtils(TextView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // 设置倒计时时间
        mTextView.setText(millisUntilFinished / 1000 + "秒后重新获取");
        SpannableString spanString = new SpannableString(mTextView.getText().toString());//获取按钮上的文字
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        // The red span covers the digits of the count: two characters from 10 up, one below, so 59
        // colors "59" and 9 colors "9".
        if (millisUntilFinished / 1000 > 9) {
            spanString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }else {
            spanString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        mTextView.setText(spanString);

    }

    @Override
    public void onFinish() {
        // 设置按钮文字
        mTextView.setText("重新获取验证码");
        mTextView.setClickable(true);
    }
}

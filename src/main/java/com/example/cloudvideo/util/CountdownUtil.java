/*
 * Counts a button's label down while a verification-code timer runs. The label is disabled during
 * the countdown and re-enabled when it finishes; the caller must call start().
 */
package com.example.cloudvideo.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复。
 */
public class CountdownUtil extends CountDownTimer {

    private TextView textView;

    public CountdownUtil(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (textView != null) {
            textView.setEnabled(false);
            textView.setText((millisUntilFinished / 1000) + "秒后重发");
        }
    }

    @Override
    public void onFinish() {
        if (textView != null) {
            textView.setEnabled(true);
            textView.setText("重新获取");
        }
    }
}

/*
 * A countdown driven by two messages: message 1 starts it and message 2 ticks. Each tick updates
 * the fragment's button label and schedules the next one until codeIntervalSeconds have passed.
 * The start time and the interval live on the fragment, not in this handler.
 */
package com.games.account.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Drives the resend countdown on the verification code button.
 */
class MobileCodeTimerHandler extends Handler {

    /**
     * Owner of the handler, the button and the timing fields that every tick reads.
     */
    final LoginFragment fragment;

    MobileCodeTimerHandler(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 1 records the start time and schedules the first tick.
        if (msg.what == 1) {
            fragment.handler.sendEmptyMessageDelayed(2, 500); // Check every 500 millisecond.
            fragment.lastCodeSentTime = System.currentTimeMillis();
        } else if (msg.what == 2) {
            // Counts elapsed whole seconds; with codeIntervalSeconds 60 and 2300 ms elapsed, count
            // is 2 and the label shows 58.
            long count = (System.currentTimeMillis() - fragment.lastCodeSentTime) / 1000;
            // The subtraction runs before the string is joined, so the label begins with the
            // remaining seconds as a number.
            fragment.mobileCodeButton.setText(fragment.codeIntervalSeconds - count + "秒后重发");
            // Ticks every 500 ms until the interval has passed, then restores the button label.
            if (count < fragment.codeIntervalSeconds) {
                fragment.handler.sendEmptyMessageDelayed(2, 500);
            } else {
                // When count reaches the interval, the label is set twice in one pass and the
                // countdown text is replaced at once.
                fragment.mobileCodeButton.setText("获取验证码");
            }
        }
        // Handler's own handleMessage does nothing, so this call adds no behaviour.
        super.handleMessage(msg);
    }
}

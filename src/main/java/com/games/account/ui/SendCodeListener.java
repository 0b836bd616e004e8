/*
 * Handles the reply to a request for a mobile code: whatever the result code, it shows the server
 * message and starts the resend countdown on the code button.
 */
package com.games.account.ui;

import android.widget.Toast;

import com.games.bean.ResultBean;
import com.games.listener.CompleteLister;
import com.google.gson.Gson;

class SendCodeListener implements CompleteLister {

    final LoginFragment fragment;

    SendCodeListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void Complete(String result) {
        Gson gson = new Gson();
        ResultBean bean = gson.fromJson(result, ResultBean.class);
        Toast.makeText(fragment.getActivity(), bean.getMsg(), Toast.LENGTH_LONG).show();

        // Count down.
        fragment.mobileCodeButton.setText(fragment.codeIntervalSeconds + "秒后重发");
        // Message 1 reaches MobileCodeTimerHandler after 100 ms; the handler then records the start
        // time.
        fragment.handler.sendEmptyMessageDelayed(1, 100);
    }
}

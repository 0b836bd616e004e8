/*
 * Runs postWithRetry and readGzipString on a background thread and hands the decrypted text to the
 * listener on the main thread. A null result can come from no network, three failed attempts or a
 * bad reply. It is replaced by the JSON of a ResultBean with code 0 and a fixed error message, so
 * the listener always gets a JSON string.
 */
package com.games.core;

import android.os.AsyncTask;

import com.games.bean.ResultBean;
import com.games.listener.CompleteLister;
import com.google.gson.Gson;

import java.io.InputStream;

final class PostTask extends AsyncTask<Void, String, String> {
    final String url;
    final String body;
    final CompleteLister listener;

    PostTask(String url, String body, CompleteLister listener) {
        this.url = url;
        this.body = body;
        this.listener = listener;
    }

    protected String doRequest(Void... params) {
        InputStream stream = HttpUtils.postWithRetry(url, body);
        return HttpUtils.readGzipString(stream);
    }

    protected void onResult(String result) {
        if (result == null) {
            ResultBean resBean = new ResultBean();
            resBean.setCode(0);
            resBean.setMsg("网络异常，请稍后再试!");
            result = new Gson().toJson(resBean);
        }

        // With a null listener the request is still sent, and the result is discarded.
        if (listener != null) {
            listener.Complete(result);
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return doRequest(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onResult(result);
    }
}

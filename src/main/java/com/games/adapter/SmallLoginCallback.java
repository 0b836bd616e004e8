/*
 * Handles the reply to a small-account login. On code 1 it writes the chosen usid into the
 * adapter's cached user and saves it. It also stores that usid in the cached SettingBean when the
 * activity's remember_small checkbox is ticked, then tells the activity's select fragment that an
 * account was chosen. Any other code shows the server's message as a toast.
 */
package com.games.adapter;

import android.widget.CheckBox;
import android.widget.Toast;

import com.games.bean.ResultBean;
import com.games.bean.SettingBean;
import com.games.bean.SmallBean;
import com.games.core.ObjectCache;
import com.games.core.ResourceUtils;
import com.games.listener.CompleteLister;
import com.google.gson.Gson;

class SmallLoginCallback implements CompleteLister {
    final SmallAccountAdapter adapter;
    final SmallBean small;

    SmallLoginCallback(SmallAccountAdapter adapter, SmallBean small) {
        this.adapter = adapter;
        this.small = small;
    }

    @Override
    public void Complete(String result) {
        ResultBean bean = new Gson().fromJson(result, ResultBean.class);
        if (bean.getCode() == 1) {

            adapter.user.setUsid(small.getUsid());

            // The user with the new usid is saved to the cache before onSmallSelected runs.
            ObjectCache.save(adapter.activity, adapter.user);
            // The checkbox lookup and the settings save have their own try, so a failure there is
            // printed and skipped and onSmallSelected still runs.
            try {
                CheckBox view = adapter.activity.findViewById(ResourceUtils.getViewId(adapter.activity, "remember_small"));
                if (view.isChecked()) {
                    SettingBean settingBean = (SettingBean) ObjectCache.loadObject(adapter.activity, SettingBean.class);
                    settingBean.setUsid(small.getUsid());
                    ObjectCache.save(adapter.activity, settingBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            adapter.activity.getSelectFragment().onSmallSelected();
        } else {
            Toast.makeText(adapter.activity, bean.getMsg(), Toast.LENGTH_LONG).show();
        }
    }
}

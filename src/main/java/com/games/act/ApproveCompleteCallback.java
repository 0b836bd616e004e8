/*
 * Handles the app-info response by parsing it as a GameBean. When code is not 1, it shows the
 * server message and a close button on the loading screen. Otherwise it runs the update check,
 * then parses the ext field as an AppBean and caches it both for the activity and in
 * GameSDKManager.
 */
package com.games.act;

import com.games.GameSDKManager;
import com.games.fragment.menu.LoadingFragment;
import com.games.bean.AppBean;
import com.games.bean.GameBean;
import com.games.core.Logger;
import com.games.core.ObjectCache;
import com.games.listener.CompleteLister;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

class ApproveCompleteCallback
    implements CompleteLister
{

    ApproveCompleteCallback(ApproveActivity approveactivity)
    {
        activity = approveactivity;
    }

    @Override
    public void Complete(String result)
    {
        Gson gson = new Gson();
        GameBean gamebean;
        try
        {
            // Malformed JSON throws JsonSyntaxException; mapping it to null sends it down the same
            // path as an empty reply.
            gamebean = gson.fromJson(result, GameBean.class);
        }
        catch (JsonSyntaxException exception)
        {
            gamebean = null;
        }
        if (gamebean == null)
        {
            // 空的或无法解析的回复按失败处理：显示提示和关闭按钮
            gamebean = new GameBean();
            gamebean.setMsg("网络异常，请稍后再试!");
        }
        if (gamebean.getCode() != 1)
            try
            {
                // Assumes the loading fragment is the selected one; any other fragment causes a
                // ClassCastException, which is only logged.
                LoadingFragment loadingfragment = (LoadingFragment)activity.getSelectFragment();
                loadingfragment.showMessage(gamebean.getMsg());
                loadingfragment.showCloseButton();
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        else
        {
            activity.checkUpdate(gamebean);
            // ext is parsed as a second JSON document; a null result leaves the cache and
            // GameSDKManager.appBean untouched.
            activity.appBean = gson.fromJson(gamebean.getExt(), AppBean.class);
            if (activity.appBean != null)
            {
                Logger.log("AppBean::" + activity.appBean.toString());
                ObjectCache.save(activity.act, activity.appBean);
                GameSDKManager.appBean = activity.appBean;
            }
        }
    }

    final ApproveActivity activity;
}

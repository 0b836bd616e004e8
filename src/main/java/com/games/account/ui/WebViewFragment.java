/*
 * Hosts a HunkWebView for one page described by its arguments. onCreateView reads title and url
 * from the bundle, optionally appends the game id, uid and token as path segments, and loads the
 * url. It then either links a title bar to the web view or removes the action bar. url and title
 * survive recreation through the saved state, the url is loaded again on each resume, and the web
 * view is detached and destroyed in onDestroy.
 */
package com.games.account.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.games.GameSDKManager;
import com.games.bean.UserBean;
import com.games.core.Logger;
import com.games.core.ObjectCache;
import com.games.core.ResourceUtils;
import com.games.fragment.BaseFragment;
import com.games.view.HunkWebView;

public class WebViewFragment extends BaseFragment {
    String title = null;
    String url = null;
    HunkWebView webView;
    UserBean user;

    /**
     * Appended when argument "approve" is true. For example, game id 5, uid 42 and token abc give
     * "/gameid/5/uid/42/token/abc".
     */
    String urlTemplate = "/gameid/%s/uid/%s/token/%s";
    RelativeLayout rootLayout;


    @Override
    public boolean isValid() {
        // Returns true after stepping back in the web history, and false on its first page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restored values are overwritten in onCreateView whenever arguments exist.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url", null);
            title = savedInstanceState.getString("title", null);
        }
        Logger.log("onCreate onCreate onCreate");
        user = (UserBean) ObjectCache.loadObject(getActivity(), UserBean.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.log(this.getClass().getSimpleName() + "::onCreateView");
        View view = inflater.inflate(ResourceUtils.getLayoutId(getActivity(),
                "fgmt_webview"), container, false);
        if (getBundle() != null) {
            title = getBundle().getString("title");
            url = getBundle().getString("url");
            // The credential suffix is appended only to a non-empty url.
            if (url != null && !url.isEmpty()) {
                url = getBundle().getString("url");
                if (getBundle().getBoolean("approve")) {
                    url += String.format(urlTemplate, GameSDKManager.getGameid(), user.getUid(), user.getToken());
                }
            }
        }
        webView = (HunkWebView) view.findViewById(ResourceUtils.getViewId(activity, "webview"));
        Logger.log("Url : " + url + " " + title);
        if (url != null) {
            webView.loadUrl(url);
        }
        // A missing or empty title drops the action bar. Otherwise the web view is given the title
        // text view.
        if (title == null || title.isEmpty()) {
            removeActionBar(view);
        } else {
            initTitleBar(view, title);
            webView.setTitleView((TextView) view.findViewById(ResourceUtils.getViewId(getActivity(), "menu_title")));
        }
        view.setOnTouchListener(this);
        rootLayout = (RelativeLayout) view;
        return view;
    }

    @Override
    public void onDestroy() {
        try {
            // Detached from its parent before destroy. Any exception, for example a null view, is
            // only logged so super.onDestroy still runs.
            rootLayout.removeView(webView);
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("onResume :: " + url);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putString("url", url);
        savedInstanceState.putString("title", title);
        super.onSaveInstanceState(savedInstanceState);
    }
}

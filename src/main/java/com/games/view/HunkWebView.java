/*
 * A WebView for in-app pages. Every constructor runs one setup that binds the view to its
 * Activity, enables JavaScript and DOM storage, bypasses the cache and tags the user agent. It
 * then installs the page client, chrome client, wjz bridge and long-press blocker, which all read
 * this view's act and titleView fields.
 */
package com.games.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.games.act.BaseActivity;
import com.games.core.AppUtil;

public class HunkWebView extends WebView {

    /**
     * Used by HunkWebViewClient to query installed apps and start activities.
     */
    Activity act;
    TextView titleView;

    public HunkWebView(Context context) {
        super(context);
        initView();
    }

    public HunkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HunkWebView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // The context must be a BaseActivity, or this cast throws ClassCastException while the
        // view is being constructed.
        init((BaseActivity) getContext());
        final WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        //设置窗口支持
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setUserAgent(settings);
        //设置渲染优先级
        getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        //设置滚动条的样式 默认的滚动条显示在内部
        //默认样式
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        setBackgroundColor(0xff515151);

        setWebViewClient(new HunkWebViewClient(this));
        setWebChromeClient(new HunkChromeClient(this));
        //注入接口，方便js调用手机方法
        addJavascriptInterface(new JavaScriptInterface(this), "wjz");

        //消费长点击事件
        setOnLongClickListener(new ConsumeLongClickListener(this));
    }

    public void init(Activity act) {
        this.act = act;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    void setUserAgent(WebSettings settings) {
        // 当前 User Agent
        String defUserAgent = settings.getUserAgentString();
        // Example: with version name 1.2 and code 12, the agent gets "(games.example android
        // versionName:1.2 versionCode:12)" appended with no space before it.
        String userAgent = defUserAgent + String.format("(games.example android versionName:%s versionCode:%d)",
                AppUtil.getVersionName(getContext()),
                AppUtil.getVersionCode(getContext()));
        settings.setUserAgentString(userAgent);
    }
}

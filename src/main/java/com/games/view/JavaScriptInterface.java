/*
 * Bridge methods that a page in HunkWebView can call from JavaScript: toasts, closing the
 * Activity, handing payment links to Alipay, QQ or WeChat, checking, launching and uninstalling
 * apps, the clipboard, network state and the page title. WebView calls these methods on its own
 * bridge thread, not on the UI thread. Methods that touch views therefore post their work through
 * runOnUiThread, while the others call the Activity directly. Every method reaches the Activity
 * through webView.act and reads it at call time.
 */
package com.games.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.games.core.AppUtil;
import com.games.core.HttpUtils;
import com.games.core.TaskExecutor;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

class JavaScriptInterface {

    /**
     * The owning view; act and titleView are read from it on every call, so a later change to them
     * takes effect.
     */
    final HunkWebView webView;

    JavaScriptInterface(HunkWebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void Toast(String value) {
        android.widget.Toast.makeText(webView.act, value, android.widget.Toast.LENGTH_LONG).show();
    }

    @JavascriptInterface
    public void finish() {
        webView.act.finish();
    }

    // 支付宝支付
    @JavascriptInterface
    public void PayAlipay(final String payUrl) {
        // AlipayPayTask receives this bridge and the URL and runs on the shared pool, so the call
        // returns to the page at once without blocking the bridge thread.
        TaskExecutor.getInstance().execute(new AlipayPayTask(this, payUrl));
    }

    // QQ支付
    @JavascriptInterface
    public void PayQQ(String value) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(value));
        // MATCH_DEFAULT_ONLY keeps only activities that accept a plain startActivity. An empty
        // list means no app can open the link, so a toast is shown instead of letting
        // startActivity throw ActivityNotFoundException.
        List<ResolveInfo> ris = webView.act.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (ris.size() > 0) {
            webView.act.startActivity(intent);
        } else {
            android.widget.Toast.makeText(webView.act, "请先安装QQ", android.widget.Toast.LENGTH_LONG).show();
        }
    }

    // 微信支付
    @JavascriptInterface
    public void PayWechat(String value) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(value));
        // This is the same resolver check as in PayQQ; only the toast text differs.
        List<ResolveInfo> ris = webView.act.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (ris.size() > 0) {
            webView.act.startActivity(intent);
        } else {
            android.widget.Toast.makeText(webView.act, "请先安装微信", android.widget.Toast.LENGTH_LONG).show();
        }
    }

    @JavascriptInterface
    public void callBack() {
        new Handler(webView.act.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
            }
        });
    }

    @JavascriptInterface
    public String checkVersion(String[] packageNames) {

        // The array is positional: entry i holds the result for packageNames[i], so the page
        // matches results by index.
        int len = packageNames.length;
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < len; i++) {
            try {
                jsonArray.put(i, AppUtil.getVersionCodeFor(webView.getContext(), packageNames[i]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    @JavascriptInterface
    public boolean openApp(String packageName) {
        // The literal "packgeName" opens the system settings screen instead of an app, and that
        // path also returns true.
        if (packageName.equals("packgeName")) {
            // 跳转设置界面
            Intent intent = new Intent("android.settings.SETTINGS");
            webView.act.startActivity(intent);
        } else {
            // 根据包名打开对应的app
            Intent packageNameIntent = webView.act.getPackageManager()
                    .getLaunchIntentForPackage(packageName);
            // getLaunchIntentForPackage gives null when the package is absent or has no launcher
            // activity, so false tells the page that nothing was opened.
            if (packageNameIntent != null) {
                webView.act.startActivity(packageNameIntent);
                return true;
            } else {
                // 没有该应用
                return false;
            }
        }
        return true;
    }

    @JavascriptInterface
    public boolean removeApp(String packageName) {
        // 卸载应用
        if (packageName.equals("packgeName")) {
            Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + "com.android.settings"));
            webView.act.startActivity(intent);
        } else {
            // Uninstall is requested only for an installed package; true means the system dialog
            // was started, not that the app was removed.
            if (AppUtil.isAppInstalled(webView.act, packageName)) {
                Uri packageURI = Uri.parse("package:" + packageName);
                Intent appDeleteIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                webView.act.startActivity(appDeleteIntent);
            } else {
                return false;
            }
        }
        return true;
    }

    @JavascriptInterface
    public void refreshPage() {
        webView.act.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // reload must run on the UI thread, which is why it is posted through
                // runOnUiThread.
                webView.reload();
            }
        });
    }

    // 复制内容到剪贴板
    @JavascriptInterface
    public void actionCopy(String values) {
        ClipboardManager clipboard = (ClipboardManager) webView.act.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label "text" only describes the clip; the clipboard holds values as plain text.
        ClipData clip = ClipData.newPlainText("text", values);
        clipboard.setPrimaryClip(clip);
    }

    @JavascriptInterface
    public int getNetState() {
        // Gives 200 when a network is available and 201 otherwise.
        return HttpUtils.isNetworkAvailable(webView.getContext()) ? 200 : 201;
    }

    @JavascriptInterface
    public void setTitle(final String title) {
        webView.act.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // When the view has no title view, the title is dropped.
                if (webView.titleView != null) {
                    webView.titleView.setText(title);
                }
            }
        });
    }
}

/*
 * Decides where each URL opens. weixin and alipay links go to an installed app, and links to a
 * different host go to whatever app handles them. Everything else loads in place. When a page
 * finishes, its title is copied into the optional title view.
 */
package com.games.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.util.List;

class HunkWebViewClient extends WebViewClient {

    final HunkWebView webView;

    HunkWebViewClient(HunkWebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 若能处理该type，则不用做其他处理，直接截住
        if (url.startsWith("weixin")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // This checks that some installed app handles the URL before startActivity, which
            // would otherwise throw ActivityNotFoundException.
            List<ResolveInfo> ris = webView.act.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (ris.size() > 0) {
                webView.act.startActivity(intent);
                // After the app is launched, a back press is sent to the hosting activity.
                webView.act.onBackPressed();
            } else {
                Toast.makeText(webView.act, "请先安装微信", Toast.LENGTH_LONG).show();
            }
            // Returning true keeps the WebView from loading the scheme itself, whether or not an
            // app was found.
            return true;
        } else if (url.startsWith("alipay")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            List<ResolveInfo> ris = webView.act.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (ris.size() > 0) {
                webView.act.startActivity(intent);
                webView.act.onBackPressed();
            } else {
                Toast.makeText(webView.act, "请先安装支付宝", Toast.LENGTH_LONG).show();
            }
            return true;
        }
        // 其他网站的链接交给浏览器打开，wjz接口只留给当前网站的网页
        Uri target = Uri.parse(url);
        // This is the host of the page now shown; before any page has loaded it is null and the
        // check below is skipped.
        String host = view.getUrl() == null ? null : Uri.parse(view.getUrl()).getHost();
        // Example: on a page from a.example, a link to b.example is handed off, while a link to
        // a.example or a relative path loads here. If no app handles the link, it is dropped
        // silently.
        if (host != null && target.getHost() != null && !host.equals(target.getHost())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, target);
            if (webView.act.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                webView.act.startActivity(intent);
            }
            return true;
        }
        // False lets the WebView load the URL itself.
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (webView.titleView != null) {
            webView.titleView.setText(view.getTitle());
        }
    }
}

/*
 * Default hooks a web container consults: an injected script, request interception yielding a
 * ResourceResponse, URL-load overriding, app name and version, page reset, and status and title
 * bar heights.
 */
package app.webview.callback;

import android.net.Uri;

import com.bilibili.app.comm.bh.BiliWebView;

import java.util.Map;

/**
 * web 容器的默认处理
 */
public interface WebViewClientHandler {

    //  获取注入的 js 脚本
    String getInjectedScript();

    public ResourceResponse shouldInterceptRequest(BiliWebView webView, Uri uri, Map<String, String> headers);

    public boolean shouldOverrideUrlLoading(BiliWebView webView, String url);

    public String getAppName();

    public String getAppVersion();

    //  页面重置
    public void onPageReset();

    int getStatusBarHeight();

    int getTitleBarHeight();
}

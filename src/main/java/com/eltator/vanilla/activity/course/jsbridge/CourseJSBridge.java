/*
 * Exposes one method that page JavaScript in a WebView can call; it only logs the string it is
 * passed.
 */
package com.eltator.vanilla.activity.course.jsbridge;

import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import app.log.AppLog;

public final class CourseJSBridge {

    @Keep
    @JavascriptInterface
    public final void getShareContent(String content) {
        AppLog.debug("看返回", content);
    }
}

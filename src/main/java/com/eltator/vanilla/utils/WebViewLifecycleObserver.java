/*
 * Ties a WebView to a lifecycle owner. On resume and on pause it resumes or pauses the WebView. On
 * destroy it detaches, stops and destroys the WebView and then unregisters itself. The annotated
 * methods run only after the observer has been added to the owner's lifecycle, which the
 * constructor does not do.
 */
package com.eltator.vanilla.utils;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

public final class WebViewLifecycleObserver implements LifecycleObserver {
    public final WebView webView;

    public final LifecycleOwner owner;

    public WebViewLifecycleObserver(WebView webView2, LifecycleOwner lifecycleOwner) {
        this.webView = webView2;
        this.owner = lifecycleOwner;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onResume(LifecycleOwner lifecycleOwner) {
        this.webView.onResume();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void onPause(LifecycleOwner lifecycleOwner) {
        this.webView.onPause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy(LifecycleOwner lifecycleOwner) {
        try {
            WebView webView2 = this.webView;
            ViewParent parent = webView2.getParent();
            // A parent that is not a ViewGroup, or no parent at all, skips the removal, and
            // teardown goes on.
            ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
            if (viewGroup != null) {
                viewGroup.removeView(webView2);
            }
            this.webView.stopLoading();
            // The WebView is detached, stops loading and has JavaScript turned off before destroy,
            // which runs last because the WebView cannot be used afterwards.
            this.webView.getSettings().setJavaScriptEnabled(false);
            this.webView.removeAllViews();
            this.webView.destroy();
        } catch (Exception e) {
            // teardown failures are ignored
        }

        // This sits outside the try, so the observer is removed even when a teardown step throws,
        // and no later events reach it.
        this.owner.getLifecycle().removeObserver(this);
    }
}

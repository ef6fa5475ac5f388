/*
 * Drives the task-center fragment's page state from web view load events, using two fragment
 * flags. needsRefresh marks an error in the current load, and loaded marks that content has been
 * shown once. A page start clears needsRefresh and shows loading, an error sets needsRefresh, and
 * a finish shows content only if no error came first.
 */
package app.mine.listener;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.eltator.vanilla.fragment.mine.TaskCenterFragment;
import com.eltator.vanilla.widget.VersaWebView;

import kotlin.jvm.internal.Intrinsics;

public final class TaskCenterWebViewClient implements VersaWebView.WebLoadListener {

    public final TaskCenterFragment fragment;

    public TaskCenterWebViewClient(TaskCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceivedError2(WebView view, WebResourceRequest request,
                                 WebResourceError webResourceError) {
        TaskCenterFragment f = fragment;

        f.needsRefresh = true;
        // Once loaded is true, an error only sets needsRefresh and leaves the current state as it
        // is.
        if (!f.loaded) {
            f.setState("ERROR");
        }
    }

    @Override
    public void onPageStarted2(WebView view, String url, Bitmap bitmap) {
        TaskCenterFragment f = fragment;

        f.needsRefresh = false;
        f.setState("LOADING");
    }

    @Override
    public void onPageFinished2(WebView view, String url) {
        TaskCenterFragment f = fragment;

        // An error earlier in the same load keeps the state from switching to content, so the
        // error page stays when the failed load finishes.
        if (!f.needsRefresh) {
            f.setState("CONTENT");
            // Only this line sets loaded in this class, and nothing here clears it.
            this.fragment.loaded = true;
        }
    }

    @Override
    public void onProgressChanged2(WebView view, int newProgress) {
        Intrinsics.checkNotNullParameter(this, "this");
    }
}

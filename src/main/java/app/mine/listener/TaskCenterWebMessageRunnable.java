/*
 * Delivers a web message to the task-center page by running JavaScript in the fragment's web view.
 * It calls window.taskCenterFrom with the message data, then reports the URL load to the
 * auto-track helper. Nothing runs when the fragment has no binding or web view.
 */
package app.mine.listener;

import android.webkit.WebView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.databinding.FragmentTaskCenterBinding;
import com.eltator.vanilla.fragment.mine.TaskCenterFragment;

import app.web.bridge.WebMessage;

import kotlin.jvm.internal.Intrinsics;

public final class TaskCenterWebMessageRunnable implements Runnable {

    public final TaskCenterFragment fragment;
    public final WebMessage webMessage;

    public TaskCenterWebMessageRunnable(TaskCenterFragment fragment, WebMessage webMessage) {
        this.fragment = fragment;
        this.webMessage = webMessage;
    }

    @Override
    public void run() {
        TaskCenterFragment f = fragment;
        WebMessage msg = webMessage;
        int index = TaskCenterFragment.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(f, "this$0");
        Intrinsics.checkNotNullParameter(msg, "$webMessage");

        FragmentTaskCenterBinding binding = (FragmentTaskCenterBinding) f.binding;
        if (binding != null) {
            WebView webView = binding.webView;
            if (webView != null) {
                // The data is concatenated as written, so its text must already be valid
                // JavaScript. Data of 3 gives javascript:window.taskCenterFrom(3), while plain
                // words would need their own quotes.
                String url = "javascript:window.taskCenterFrom(" + msg.data + ')';
                webView.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(webView, url);
            }
        }
    }
}

/*
 * Hosts a web page in a WebView and reacts to messages sent from it. onViewBound loads the page,
 * installs touch, loading, error and page-load listeners, shows the loading state and registers
 * the fragment with the shared WebMessageDispatcher, and onDestroy unregisters it. A
 * TASK_CONTRIBUTE message is not handled at once but stored as a pending runnable for the next
 * onResume to run; a resume with nothing pending instead calls window.onResume() in the page.
 */
package com.eltator.vanilla.fragment.mine;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.refreshlayout.state.StateLayout;
import com.eltator.vanilla.R;
import com.eltator.vanilla.base.fragment.BaseDataBindingFragment;
import com.eltator.vanilla.databinding.FragmentTaskCenterBinding;
import com.eltator.vanilla.js.WebMessageType;

import app.log.DebugLog;
import app.mine.listener.TaskCenterErrorState;
import app.mine.listener.TaskCenterTouchListener;
import app.mine.listener.TaskCenterWebMessageRunnable;
import app.mine.listener.TaskCenterWebViewClient;
import app.mine.listener.LoadingAnimationHolder;
import app.video.util.VideoUtilsKt;
import app.web.bridge.WebMessage;
import app.web.bridge.WebMessageDispatcher;

import kotlin.jvm.internal.Intrinsics;

/**
 * @Description: 任务中心
 */
public final class TaskCenterFragment extends BaseDataBindingFragment implements
    WebMessageDispatcher.WebMessageListener {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Set by onMessage, then run and cleared by onResume; only the latest message is kept, since a
     * new one replaces any not yet run.
     */
    public Runnable pendingTask;
    /**
     * Built once per instance from the activity base URL. onViewBound does nothing when it is
     * null.
     */
    public String url = VideoUtilsKt.getActivityBaseUrl() + "bugu/taskCenter";
    public boolean loaded;
    public boolean needsRefresh;
    public final int layoutId = R.layout.fragment_task_center;

    @Override
    public int getLayoutId() {
        return layoutId;
    }



    @Override
    public void onViewBound(ViewDataBinding binding, Bundle savedInstanceState) {
        FragmentTaskCenterBinding taskCenterBinding = (FragmentTaskCenterBinding) binding;
        // With a null binding or URL the page is not loaded and no listeners are registered,
        // including the dispatcher, so onMessage is never called.
        if (taskCenterBinding == null || url == null) {
            return;
        }
        //加载h5
        taskCenterBinding.webView.loadUrl(url);
        SensorsDataAutoTrackHelper.loadUrl2(taskCenterBinding.webView, url);

        taskCenterBinding.webView.setOnTouchListener(
            new TaskCenterTouchListener(taskCenterBinding));

        // 加载中视图与错误视图
        StateLayout mStateLayout = this.stateLayout;
        LoadingAnimationHolder loadingView = new LoadingAnimationHolder();
        // stateLayout comes from the base class; when it is null the loading and error views are
        // not installed, but setState below is still called.
        if (mStateLayout != null) {
            mStateLayout.setLoadingView(loadingView);
        }
        TaskCenterErrorState errorLayout = new TaskCenterErrorState(this, taskCenterBinding);
        if (mStateLayout != null) {
            mStateLayout.setErrorView(errorLayout);
        }
        // Called after both views are in place, so the loading view is the one shown while the
        // page loads.
        setState("LOADING");
        //注册Webview 事件监听
        taskCenterBinding.webView.setLoadListener(new TaskCenterWebViewClient(this));

        WebMessageDispatcher dispatcher = WebMessageDispatcher.companion.getInstance();
        // The dispatcher's shared list holds this fragment from here until onDestroy removes it.
        dispatcher.listeners.add(this);
    }

    @Override
    public <T> void onMessage(WebMessage<T> webMessage) {
        Intrinsics.checkNotNullParameter(webMessage, "webMessage");
        // Other message types are ignored.
        if (webMessage.type == WebMessageType.TASK_CONTRIBUTE) {
            pendingTask = new TaskCenterWebMessageRunnable(this, webMessage);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WebMessageDispatcher dispatcher = WebMessageDispatcher.companion.getInstance();
        // Pairs with the registration in onViewBound, so messages stop arriving once the fragment
        // is destroyed.
        dispatcher.listeners.remove(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending task replaces the page's resume hook for that one resume; a later resume with
        // nothing pending calls the hook again.
        if (pendingTask != null) {
            pendingTask.run();
            DebugLog.log("taskCenterFrom");
            // Cleared after running, so each stored task runs at most once.
            pendingTask = null;
        } else {
            FragmentTaskCenterBinding mBinding = (FragmentTaskCenterBinding) this.binding;
            if (mBinding != null) {
                WebView webView = mBinding.webView;
                if (webView != null) {
                    // A javascript: URL runs the script in the current page instead of navigating
                    // away.
                    String javascript = "javascript:window.onResume()";
                    webView.loadUrl(javascript);
                    SensorsDataAutoTrackHelper.loadUrl2(webView, javascript);
                }
            }
        }
    }

}

package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.eltator.vanilla.widget.VersaWebView;

/**
 * Base binding of the task center page: the web view that shows the task center.
 */
public abstract class FragmentTaskCenterBinding extends ViewDataBinding {

    @NonNull
    public final VersaWebView webView;

    public FragmentTaskCenterBinding(Object _bindingComponent, View _root, int _localFieldCount,
        VersaWebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
    }
}

/*
 * Adds data binding on top of BaseFragment: after the base class builds the state-layout root and
 * the content view, the content view is bound and passed to onViewBound with the saved state. The
 * binding field lives until onDestroy, and each resume is logged with the class name.
 */
package com.eltator.vanilla.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.log.AppLog;

/**
 * 使用dataBinding进行数据和视图绑定
 * <T extends ViewDataBinding>
 */
public abstract class BaseDataBindingFragment<T extends ViewDataBinding> extends BaseFragment {

    public T binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds contentView and not the returned root, because the root is the StateLayout wrapper
        // and only the inflated page layout carries the binding.
        binding = DataBindingUtil.bind(contentView);
        // Runs on every onCreateView, including when BaseFragment returns its reused root, so
        // onViewBound must cope with being called more than once.
        onViewBound(binding, savedInstanceState);
        return view;
    }

    public abstract void onViewBound(T binding, Bundle savedInstanceState);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared in onDestroy and not onDestroyView, so the binding lasts across view recreation
        // while BaseFragment keeps its root.
        binding = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.infoAll(getClass().getSimpleName(), "onResume");
    }
}

package com.eltator.vanilla.base.activity;

import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * An activity whose layout is bound with data binding: the subclass names the layout and gets
 * the binding once it is set as the content.
 */
public abstract class BaseDataBindingActivity<T extends ViewDataBinding> extends BaseActivity {
    public T mBinding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, getLayoutId());
        onBindingReady(mBinding, savedInstanceState);
    }

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void onBindingReady(T binding, Bundle savedInstanceState);

    public T getBinding() {
        return mBinding;
    }
}

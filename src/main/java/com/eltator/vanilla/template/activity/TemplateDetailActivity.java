/*
 * Inflates the generic fragment layout and does nothing with the binding, so no fragment or
 * listener is set up here.
 */
package com.eltator.vanilla.template.activity;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;

import com.eltator.vanilla.R;
import com.eltator.vanilla.base.activity.BaseDataBindingActivity;
import com.eltator.vanilla.databinding.LayoutFragmentBinding;

public final class TemplateDetailActivity extends BaseDataBindingActivity {
    /**
     * Layout resource id returned from getLayoutId.
     */
    public final int layoutId = R.layout.layout_fragment;

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public void onBindingReady(ViewDataBinding dataBinding, Bundle savedInstanceState) {
        LayoutFragmentBinding binding = (LayoutFragmentBinding) dataBinding;
    }
}

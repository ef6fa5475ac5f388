/*
 * Data-binding fragment that gives the fragment_index layout id to its base class; onViewBound
 * casts the binding to FragmentIndexBinding and does nothing further with it.
 */
package com.eltator.vanilla.fragment.index;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;

import com.eltator.vanilla.R;
import com.eltator.vanilla.base.fragment.BaseDataBindingFragment;
import com.eltator.vanilla.databinding.FragmentIndexBinding;

public final class IndexFragment extends BaseDataBindingFragment {

    public final int layoutId = R.layout.fragment_index;

    @Override
    public int getLayoutId() {
        return layoutId;
    }


    @Override
    public void onViewBound(ViewDataBinding binding, Bundle savedInstanceState) {
        FragmentIndexBinding mBinding = (FragmentIndexBinding) binding;

    }
}

/*
 * Hosts the draft list screen: once the data-binding view is bound, it creates a
 * MainTemplateDraftManager for a MainActivity host, sets up the manager's views, asks it to load
 * drafts and sets the empty-state text. onDestroy hands teardown to that same manager.
 */
package com.eltator.vanilla.template.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.main.MainTemplateDraftManager;
import com.eltator.vanilla.base.fragment.BaseDataBindingFragment;
import com.eltator.vanilla.databinding.LayoutDraftBinding;

public final class TemplateDraftFragment extends BaseDataBindingFragment {
    public final int layoutId = R.layout.layout_draft;
    @Nullable
    public MainTemplateDraftManager draftManager;

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public void onViewBound(@Nullable ViewDataBinding dataBinding, @Nullable Bundle savedInstanceState) {
        // The cast throws ClassCastException if the bound layout is anything other than
        // layout_draft, which getLayoutId supplies.
        LayoutDraftBinding draftBinding = (LayoutDraftBinding) dataBinding;
        // On any other host activity no manager is created, so draftManager stays null and
        // onDestroy has nothing to release.
        if(!(this.requireActivity() instanceof MainActivity)) {
            return;
        }
        if(draftBinding==null) {
            return;
        }
        draftManager = new MainTemplateDraftManager((MainActivity) this.requireActivity(), draftBinding);
        draftManager.initViews();
        MainTemplateDraftManager manager = draftManager;
        if(manager!=null) {
            manager.loadDrafts(null);
        }

        draftBinding.emptyText.setText(getString(R.string.draft_you_have_not_drafts));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MainTemplateDraftManager manager = draftManager;
        if (manager != null) {
            manager.onDestroy();
        }
    }


}

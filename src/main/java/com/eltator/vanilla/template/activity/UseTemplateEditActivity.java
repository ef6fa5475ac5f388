/*
 * Hosts one template-editing fragment and passes activity results and back presses on to it.
 * Callers set the static draft and sourceFragment fields before they start the activity.
 * onBindingReady copies these into the fragment's own static fields before it adds the fragment,
 * and onDestroy clears the activity's copies. The SHOW_EXPORT_BUTTON extra decides whether export
 * is offered along with the preview.
 */
package com.eltator.vanilla.template.activity;

import android.content.Intent;
import android.os.Bundle;

import com.eltator.vanilla.R;
import com.eltator.vanilla.base.activity.BaseDataBindingActivity;
import com.eltator.vanilla.databinding.LayoutFragmentBinding;
import com.eltator.vanilla.template.business.UseTemplatePresenter;
import com.eltator.vanilla.template.business.model.TemplateDraft;
import com.eltator.vanilla.template.fragment.UseTemplateEditFragment;

public final class UseTemplateEditActivity extends BaseDataBindingActivity<LayoutFragmentBinding> {

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public void onBindingReady(LayoutFragmentBinding binding, Bundle savedInstanceState) {
        // The fragment reads the draft and source name from its static fields, so they must be set
        // before the transaction below. If the caller never set them, the fragment gets null.
        UseTemplateEditFragment.sTemplateDraft = draft;
        UseTemplateEditFragment.sSourceName = sourceFragment;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container,editFragment)
                .commitAllowingStateLoss();

        // The flag defaults to true when the extra is missing. It is read only after the fragment
        // transaction has been committed.
        showExportButton = getIntent().getBooleanExtra("SHOW_EXPORT_BUTTON", true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first, then the same result is passed to the edit fragment.
        editFragment.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onBackPressed() {
        // The fragment's back handling runs first. super.onBackPressed runs afterwards whether or
        // not the fragment is detached.
        if (!editFragment.isDetached()) {
            editFragment.onBackPressed();
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Only the activity's static copies are cleared here. The fragment's static fields and
        // pendingClipId keep their values.
        sourceFragment = null;
        draft = null;
        super.onDestroy();
    }

    public final int layoutId = R.layout.layout_fragment;

    /**
     * 需要预览同时支持导出功能
     *
     * exportButton
     */
    public boolean showExportButton = true;

    private final UseTemplatePresenter presenter = new UseTemplatePresenter(this);
    /**
     * One fragment instance is created for each activity instance and is reused by the result and
     * back-press forwarding.
     */
    public final UseTemplateEditFragment editFragment = new UseTemplateEditFragment();


    /**
     * These static fields are shared by every instance and survive until onDestroy clears them.
     */
    public static String sourceFragment;
    public static TemplateDraft draft;
    /** The id of the full editor's clip that opened this template (EditTemplateItem sets it before the start). */
    public static String pendingClipId;
}

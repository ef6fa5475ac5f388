/*
 * Hosts ExportTemplateEditFragment in the container and passes the launch intent's extras to it as
 * the fragment's arguments.
 */
package com.eltator.vanilla.template.activity;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.base.activity.BaseDataBindingActivity;
import com.eltator.vanilla.databinding.ActivityExportEditTemplateBinding;
import com.eltator.vanilla.template.fragment.ExportTemplateEditFragment;

/**
 * 导出--编辑界面
 **/
public final class ExportTemplateEditActivity extends BaseDataBindingActivity {

    /**
     * A static slot, so one value is shared by every instance of this activity.
     */
    public static Record editRecord;
    public final int layoutId = R.layout.activity_export_edit_template;

    @Override
    public void onBindingReady(ViewDataBinding dataBinding, Bundle savedInstanceState) {
        ActivityExportEditTemplateBinding binding = (ActivityExportEditTemplateBinding) dataBinding;
        // The fragment manager creates the fragment from its class with the extras as arguments;
        // allowing state loss avoids an exception if the state is already saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, ExportTemplateEditFragment.class, getIntent().getExtras()).commitAllowingStateLoss();
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }
}

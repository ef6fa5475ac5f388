/*
 * Back button for the template-detail editor. A click forwards to the host activity's back
 * handling and then reports the click to analytics. requireActivity throws if the fragment is
 * detached, so the tracking call is skipped in that case.
 */
package app.template.edit2;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.template.fragment.TemplateDetailEditFragment;
import kotlin.jvm.internal.Intrinsics;

public final class TemplateDetailBackClickListener implements View.OnClickListener {
    public final TemplateDetailEditFragment fragment;

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.fragment;
        int defaultIndex = TemplateDetailEditFragment.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.requireActivity().onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public TemplateDetailBackClickListener(TemplateDetailEditFragment fragment) {
        this.fragment = fragment;
    }
}

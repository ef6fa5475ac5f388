/*
 * Back button for the use-template editor, mirroring the template-detail one. A click runs the
 * host activity's back handling and then records the click for analytics. Because requireActivity
 * throws when the fragment is detached, a click after detachment neither navigates nor tracks.
 */
package app.template.edit2;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.template.business.model.TemplateDraft;
import com.eltator.vanilla.template.fragment.UseTemplateEditFragment;
import kotlin.jvm.internal.Intrinsics;

public final class UseTemplateBackClickListener implements View.OnClickListener {
    public final UseTemplateEditFragment fragment;

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.fragment;
        TemplateDraft sTemplateDraft = UseTemplateEditFragment.sTemplateDraft;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.requireActivity().onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public UseTemplateBackClickListener(UseTemplateEditFragment fragment) {
        this.fragment = fragment;
    }
}

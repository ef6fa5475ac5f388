/*
 * Starts the material picker to replace one clip of a template in use. On click it builds a
 * replace callback from the fragment and the clip's context and registers it as a static hook on
 * the picker activity. It then launches the picker for a single result, closes the overlay and
 * reports the click. The clip's duration sets the minimum length a replacement must have.
 */
package app.template.edit2;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.album.MaterialWarehouseActivity;
import com.eltator.vanilla.template.adapter.view.UseTemplateVideoEditAdapter;
import com.eltator.vanilla.template.business.model.TemplateDraft;
import com.eltator.vanilla.template.fragment.UseTemplateEditFragment;
import com.eltator.vanilla.widget.MaskView;
import com.eltator.vanilla.widget.PreviewVideoTextureView;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class ReplaceVideoClickListener implements View.OnClickListener {
    public final UseTemplateEditFragment fragment;
    public final Video video;
    public final MaskView maskView;
    public final TemplateDraft templateDraft;
    public final PreviewVideoTextureView previewView;
    public final List list;
    public final UseTemplateVideoEditAdapter adapter;
    public final String sourceKey;

    @Override
    public final void onClick(View view) {
        UseTemplateEditFragment fragment = this.fragment;
        Video video = this.video;
        MaskView maskView = this.maskView;
        TemplateDraft templateDraft = this.templateDraft;
        PreviewVideoTextureView previewView = this.previewView;
        List list = this.list;
        UseTemplateVideoEditAdapter adapter = this.adapter;
        String sourceKey = this.sourceKey;
        TemplateDraft sTemplateDraft = UseTemplateEditFragment.sTemplateDraft;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(video, "$video");
        Intrinsics.checkNotNullParameter(maskView, "$maskView");
        Intrinsics.checkNotNullParameter(templateDraft, "$templateDraft");
        Intrinsics.checkNotNullParameter(adapter, "$adapter");
        FragmentActivity activity = fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        // Integer division truncates: an end of 7500 and a start of 2000 give 5500 / 1000 = 5.
        long minDuration = (video.getEnd() - video.getStart()) / 1000;
        Boolean cropClip = Boolean.FALSE;
        // The callback is registered on the picker's companion before the activity starts, so it
        // is in place when the picker returns a choice.
        UseTemplateEditFragment.ReplaceEventAction replaceCallback = fragment.new ReplaceEventAction(
                templateDraft, video, previewView, list, adapter, sourceKey);
        MaterialWarehouseActivity.Companion.setOnReplaceCallback(replaceCallback);
        Intent intent = new Intent(activity, MaterialWarehouseActivity.class);
        // The extras ask the picker for a single item returned as a result, along with the minimum
        // duration and the REPLACE_VIDEO purpose; cropping is turned off with a boxed FALSE.
        intent.putExtra("FOR_RESULT", true);
        intent.putExtra("ONLY_ONE", true);
        intent.putExtra("MIN_DURATION", minDuration);
        intent.putExtra("PURPOSE", MaterialWarehouseActivity.PURPOSE_ENUM.REPLACE_VIDEO);
        intent.putExtra("CROP_CLIP", cropClip);
        intent.putExtra("ONLY_ONE_HINT", activity.getString(2131820983));
        // The picker receives the resource-type list 2, 1, 4 as its clickable types.
        intent.putIntegerArrayListExtra("clickable_resource_type", CollectionsKt.arrayListOf(new Integer[]{2, 1, 4}));
        // The picker is started for a result under request code 107, matching the FOR_RESULT extra
        // above.
        activity.startActivityForResult(intent, 107);
        activity.overridePendingTransition(2130772014, 2130772020);
        // The overlay is dismissed after the picker is launched, whereas the crop and mask
        // listeners dismiss first.
        maskView.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public ReplaceVideoClickListener(UseTemplateEditFragment fragment, Video video, MaskView maskView, TemplateDraft templateDraft, PreviewVideoTextureView previewView, List list, UseTemplateVideoEditAdapter adapter, String sourceKey) {
        this.fragment = fragment;
        this.video = video;
        this.maskView = maskView;
        this.templateDraft = templateDraft;
        this.previewView = previewView;
        this.list = list;
        this.adapter = adapter;
        this.sourceKey = sourceKey;
    }
}

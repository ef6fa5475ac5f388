/*
 * Opens clip cropping for a template in use. A click closes the overlay and, when the fragment has
 * a template presenter, asks it to apply a clip edit for this clip. The presenter is given the
 * fragment's activity, the timeline editor, the fragment's record and the template draft. It also
 * receives a crop action, built from the preview, list, adapter and source key, to call back.
 * Finally the click is tracked.
 */
package app.template.edit2;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.template.adapter.view.UseTemplateVideoEditAdapter;
import com.eltator.vanilla.template.business.model.TemplateDraft;
import com.eltator.vanilla.template.fragment.UseTemplateEditFragment;
import com.eltator.vanilla.widget.MaskView;
import com.eltator.vanilla.widget.PreviewVideoTextureView;

import app.template.edit.TemplateOperations;
import app.video.effect.TimelineEditor;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class UseTemplateCropClickListener implements View.OnClickListener {
    public final MaskView maskView;
    public final UseTemplateEditFragment fragment;
    public final Video video;
    public final TimelineEditor videoOp;
    public final TemplateDraft templateDraft;
    public final PreviewVideoTextureView previewView;
    public final List list;
    public final UseTemplateVideoEditAdapter adapter;
    public final String sourceKey;

    @Override
    public final void onClick(View view) {
        MaskView maskView = this.maskView;
        UseTemplateEditFragment fragment = this.fragment;
        Video video = this.video;
        TimelineEditor videoOp = this.videoOp;
        TemplateDraft templateDraft = this.templateDraft;
        PreviewVideoTextureView previewView = this.previewView;
        List list = this.list;
        UseTemplateVideoEditAdapter adapter = this.adapter;
        String sourceKey = this.sourceKey;
        TemplateDraft sTemplateDraft = UseTemplateEditFragment.sTemplateDraft;
        Intrinsics.checkNotNullParameter(maskView, "$maskView");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(video, "$video");
        Intrinsics.checkNotNullParameter(videoOp, "$videoOp");
        Intrinsics.checkNotNullParameter(templateDraft, "$templateDraft");
        Intrinsics.checkNotNullParameter(adapter, "$adapter");
        // The overlay is dismissed before the presenter check, so it closes even when there is no
        // presenter and nothing opens.
        maskView.dismiss();
        TemplateOperations presenter = fragment.templatePresenter;
        if (presenter != null) {
            FragmentActivity activity = fragment.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            // A fresh CropClipAction is made on each click and tied to this fragment instance as
            // an inner class. The fragment's record is read at click time, not when the listener
            // is created.
            presenter.applyVideoClip(video, activity, videoOp, fragment.record, templateDraft, fragment.new CropClipAction(previewView, list, adapter, sourceKey));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public UseTemplateCropClickListener(MaskView maskView, UseTemplateEditFragment fragment, Video video, TimelineEditor videoOp, TemplateDraft templateDraft, PreviewVideoTextureView previewView, List list, UseTemplateVideoEditAdapter adapter, String sourceKey) {
        this.maskView = maskView;
        this.fragment = fragment;
        this.video = video;
        this.videoOp = videoOp;
        this.templateDraft = templateDraft;
        this.previewView = previewView;
        this.list = list;
        this.adapter = adapter;
        this.sourceKey = sourceKey;
    }
}

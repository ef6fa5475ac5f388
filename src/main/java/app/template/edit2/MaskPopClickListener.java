/*
 * Handles a click on the mask action of a template clip's pop-up. It closes the overlay and
 * converts the clicked clip into its masked form. When the fragment has a mask presenter, it opens
 * the mask pop-up for that clip, and then it reports the click to analytics. PicInPic and Master
 * clips are switched to their mask variants, a RecognizeTrack is used as it is, and any other clip
 * type throws.
 */
package app.template.edit2;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.mask.MaskPopKt;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;
import com.eltator.vanilla.template.adapter.view.UseTemplateVideoEditAdapter;
import com.eltator.vanilla.template.business.model.TemplateDraft;
import com.eltator.vanilla.template.fragment.UseTemplateEditFragment;
import com.eltator.vanilla.widget.MaskView;
import com.eltator.vanilla.widget.PreviewVideoTextureView;

import java.util.List;

import recognize.mask.RecognizeTrack;
import kotlin.jvm.internal.Intrinsics;

public final class MaskPopClickListener implements View.OnClickListener {
    public final MaskView maskView;
    public final UseTemplateEditFragment fragment;
    public final Video video;
    public final PreviewVideoTextureView previewView;
    public final List list;
    public final UseTemplateVideoEditAdapter adapter;
    public final String sourceKey;

    @Override
    public final void onClick(View view) {
        Video switchToMaskMaster;
        MaskView maskView = this.maskView;
        UseTemplateEditFragment fragment = this.fragment;
        Video video = this.video;
        UseTemplateVideoEditAdapter adapter = this.adapter;
        TemplateDraft sTemplateDraft = UseTemplateEditFragment.sTemplateDraft;
        Intrinsics.checkNotNullParameter(maskView, "$maskView");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(video, "$video");
        Intrinsics.checkNotNullParameter(adapter, "$adapter");
        // The overlay is dismissed first, so it is gone even if the clip conversion below throws.
        maskView.dismiss();
        // PicInPic is tested before Master, so a clip that is an instance of both takes the
        // picture-in-picture path.
        if (video instanceof PicInPic) {
            Video switchToMaskPicInPic = ((PicInPic) video).switchToMaskPicInPic();
            Intrinsics.checkNotNullExpressionValue(switchToMaskPicInPic, "video.switchToMaskPicInPic()");
            switchToMaskMaster = switchToMaskPicInPic;
        } else {
            if (video instanceof Master) {
                Video maskMaster = ((Master) video).switchToMaskMaster();
                Intrinsics.checkNotNullExpressionValue(maskMaster, "video.switchToMaskMaster()");
                switchToMaskMaster = maskMaster;
            } else {
                // A clip that is neither PicInPic, Master nor RecognizeTrack raises
                // IllegalAccessException, which rethrow lets escape onClick unchecked. The overlay
                // has already been dismissed, and no analytics event is sent.
                if (!(video instanceof RecognizeTrack)) {
                    throw rethrow(new IllegalAccessException());
                }
                RecognizeTrack recognizeTrack = (RecognizeTrack) video;
                switchToMaskMaster = (Video) recognizeTrack;
            }
        }
        // The presenter is read from the fragment at click time, not when the listener was built.
        MaskPresenter maskPresenter = fragment.maskPresenter;
        // The mask pop-up is only built, and shown on the masked clip, when the fragment has a
        // mask presenter; otherwise the click just dismisses and tracks.
        if (maskPresenter != null) {
            FragmentActivity activity = fragment.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            new MaskPopKt(activity, maskPresenter).show((RecognizeTrack) switchToMaskMaster);
        }
        // The click is tracked only on the normal path; the exception path above skips it.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public MaskPopClickListener(MaskView maskView, UseTemplateEditFragment fragment, Video video, PreviewVideoTextureView previewView, List list, UseTemplateVideoEditAdapter adapter, String sourceKey) {
        this.maskView = maskView;
        this.fragment = fragment;
        this.video = video;
        this.previewView = previewView;
        this.list = list;
        this.adapter = adapter;
        this.sourceKey = sourceKey;
    }

    // Throws a checked exception from a method that does not declare it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The generic cast is erased at runtime, so the given throwable is thrown unchanged, and
        // the caller's throw of the return value is never reached.
        throw (T) thrown;
    }
}

/*
 * Starts mask rendering for the popup's current track when a click arrives while the render-on
 * view is not visible. It loads an animated raw resource through Fresco into ivRenderAnim and
 * swaps the render-on and render-off views. It then hides the play view, refreshes render progress
 * and freezes the mask seek bar. Finally it asks the presenter to update the segmentation range
 * for the track, from the live window's current position over the track's play duration. Once
 * render-on is visible, further clicks only record analytics, so a running render is not
 * restarted.
 */
package app.video.mask.listeners;

import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.DraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.core.BaseNvsLiveWindow;
import com.eltator.vanilla.activity.video.mask.MaskPopKt;
import com.eltator.vanilla.activity.video.mask.MaskSeekBar;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;

import kotlin.jvm.internal.Intrinsics;

import recognize.mask.RecognizeTrack;

import java.util.ArrayList;

public final class RenderClickListener implements View.OnClickListener {
    public final MaskPopKt pop;

    @Override
    public final void onClick(View v) {
        MaskPopKt pop = this.pop;
        Intrinsics.checkNotNullParameter(pop, "this$0");
        View llRenderOn = pop.mRenderOn;
        if (llRenderOn == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRenderOn");
            throw null;
        }

        // A visibility of 0 is View.VISIBLE. Any other state, INVISIBLE or GONE, starts a render.
        int i = llRenderOn.getVisibility();
        if (i != 0) {
            // The URI is built from the app's package name and a numeric raw resource id.
            // Auto-play starts the animation once it has loaded.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri("res://" + pop.activity.getPackageName() + "/2131755013").setAutoPlayAnimations(true).build();
            Intrinsics.checkNotNullExpressionValue(controller, "newDraweeControllerBuilder()\n                .setUri(\"res://\" + mActivity.packageName + \"/\" + R.raw.rendering)\n                .setAutoPlayAnimations(true)\n                .build()");
            DraweeView renderAnim = pop.ivRenderAnim;
            if (renderAnim == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivRenderAnim");
                throw null;
            }
            renderAnim.setController(controller);
            llRenderOn = pop.mRenderOn;
            if (llRenderOn == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mRenderOn");
                throw null;
            }

            llRenderOn.setVisibility(View.VISIBLE);
            View llRenderOff = pop.mRenderOff;
            if (llRenderOff == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mRenderOff");
                throw null;
            }

            // Render-off uses GONE, so it gives up its layout space. The play view below uses
            // INVISIBLE, so it keeps its space.
            llRenderOff.setVisibility(View.GONE);
            View vPlay = pop.vPlay;
            if (vPlay == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vPlay");
                throw null;
            }

            vPlay.setVisibility(View.INVISIBLE);
            pop.updateRenderProgress();
            MaskSeekBar seekBar = pop.mMaskSeekBar;
            if (seekBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mMaskSeekBar");
                throw null;
            }

            // The seek bar is frozen before the presenter starts work on the segmentation range.
            seekBar.freeze(true);
            // updateSegRange takes a list, and here it holds only the popup's current track.
            ArrayList list = new ArrayList();
            RecognizeTrack recognizeItem = pop.mRecognizeItem;
            if (recognizeItem == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mRecognizeItem");
                throw null;
            }
            list.add(recognizeItem);
            MaskPresenter presenter = pop.mMaskPresenter;
            BaseNvsLiveWindow textureView = pop.mTextureView;
            if (textureView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTextureView");
                throw null;
            }
            long currentPosition = textureView.getCurrentPosition();
            RecognizeTrack playItem = pop.mRecognizeItem;
            if (playItem == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mRecognizeItem");
                throw null;
            }
            // The track must also be a Video, or this cast throws. The range runs from the current
            // live window position for the track's play duration.
            presenter.updateSegRange(list, currentPosition, ((Video) playItem).getPlayDuration());
        }

        // Runs on every click, whether or not a render was started.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public RenderClickListener(MaskPopKt pop) {
        this.pop = pop;
    }
}

/*
 * When its animation starts, this listener binds the host's target clip to the layer view along
 * with the current leg's top and bottom. When the animation ends or is cancelled, it refreshes
 * that view and drops the host's zoom animator reference, so the host no longer holds a finished
 * zoom animator.
 */
package app.torsano;

import android.animation.Animator;

import com.eltator.library.video.bean.clip.Video;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollStartListener implements Animator.AnimatorListener {

    public final PrettifyLegPresenter host;

    public ScrollStartListener(PrettifyLegPresenter host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        LegEditView layerView = host.layerView;
        Video targetClip = host.targetClip;
        if (targetClip != null) {
            layerView.bindVideo(targetClip, host.currentLeg.getLegTop(), host.currentLeg.getLegBottom(), true);
        } else {
            // A null clip means the host's late-initialized property was read before being set;
            // this call always throws, and the following throw only satisfies flow analysis.
            Intrinsics.throwUninitializedPropertyAccessException("mTargetVideoClip");
            throw null;
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        host.layerView.refresh();
        if (host.zoomAnimator != null) {
            host.zoomAnimator = null;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        host.layerView.refresh();
        if (host.zoomAnimator != null) {
            host.zoomAnimator = null;
        }
    }
}

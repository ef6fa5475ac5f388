/*
 * When its animation ends or is cancelled, this listener disables the host's layer view, starts
 * the host's zoom animator if one is set, and drops the host's alpha animator reference. Both
 * paths run the same steps, so a cancelled animation leaves the host in the same state as a
 * finished one.
 */
package app.torsano;

import android.animation.Animator;
import android.animation.ValueAnimator;


public final class ScrollSettleListener implements Animator.AnimatorListener {

    public final PrettifyLegPresenter host;

    public ScrollSettleListener(PrettifyLegPresenter host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        host.layerView.setEnabled(false);
        ValueAnimator zoomAnimator = host.zoomAnimator;
        if (zoomAnimator != null) {
            zoomAnimator.start();
        }
        if (host.alphaAnimator != null) {
            host.alphaAnimator = null;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationCancel(Animator animator) {
        host.layerView.setEnabled(false);
        ValueAnimator zoomAnimator = host.zoomAnimator;
        if (zoomAnimator != null) {
            zoomAnimator.start();
        }
        if (host.alphaAnimator != null) {
            host.alphaAnimator = null;
        }
    }
}

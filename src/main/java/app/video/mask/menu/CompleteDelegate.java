/*
 * Wraps a first-frame listener and passes each completion on to it, ignoring the call when no
 * delegate was given.
 */
package app.video.mask.menu;

import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;

public final class CompleteDelegate implements MaskPresenter.FirstFrameListener {
    public final MaskPresenter.FirstFrameListener delegate;

    public CompleteDelegate(MaskPresenter.FirstFrameListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onComplete() {
        // A null delegate turns onComplete into a no-op.
        if (delegate != null) {
            delegate.onComplete();
        }
    }
}

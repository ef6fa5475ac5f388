/*
 * Implements MaskPresenter.FirstFrameListener with an onComplete that does nothing.
 */
package app.mask.cache;

import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;

public final class EmptyCompleteListener implements MaskPresenter.FirstFrameListener {

    @Override
    public void onComplete() {
    }
}

/*
 * Decorates an animation backend so that its loop count is replaced by a fixed value. The delegate
 * base class forwards the remaining backend calls.
 */
package app.ralmevel.animation2;

import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.backend.AnimationBackendDelegate;


public final class LoopCountBackend extends AnimationBackendDelegate<AnimationBackend> {
    public final int loopCount;

    public LoopCountBackend(AnimationBackend delegateBackend,
                               int loopCount) {
        super(delegateBackend);
        this.loopCount = loopCount;
    }

    /**
     * The wrapped backend's own loop count is ignored.
     */
    @Override
    public int getLoopCount() {
        return loopCount;
    }
}

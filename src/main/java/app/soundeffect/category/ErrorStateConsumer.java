/*
 * Switches the category fragment to its error view when it receives any Throwable, and ignores the
 * Throwable's details.
 */
package app.soundeffect.category;

import com.eltator.vanilla.activity.video.menu.layer.soundeffect.EffectCategoryFragment;
import com.eltator.vanilla.activity.video.menu.layer.soundeffect.ViewNetState;

import io.reactivex.functions.Consumer;

public final class ErrorStateConsumer implements Consumer<Throwable> {
    public final EffectCategoryFragment fragment;

    public ErrorStateConsumer(EffectCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Throwable t) {
        // Every kind of error leads to the same view state, and the Throwable is not logged or
        // inspected.
        fragment.setViewNetState(ViewNetState.ERROR);
    }
}

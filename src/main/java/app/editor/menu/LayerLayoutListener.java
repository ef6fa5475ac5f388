/*
 * On the container's first pre-draw, calls appear(false) on clipState and dismiss(false) on the
 * other three states, then unregisters itself and returns false so that frame is skipped and
 * redrawn with the new state.
 */
package app.editor.menu;

import android.view.ViewTreeObserver;

@SuppressWarnings("WeakerAccess")
public class LayerLayoutListener implements ViewTreeObserver.OnPreDrawListener {

    public final LayerManager owner;

    public LayerLayoutListener(LayerManager owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreDraw() {
        owner.clipState.appear(false);
        owner.masterState.dismiss(false);
        owner.opState.dismiss(false);
        owner.lockState.dismiss(false);
        owner.container.getViewTreeObserver().removeOnPreDrawListener(this);
        return false;
    }
}

/*
 * One-shot pre-draw hook that hides the empty-state container just before the next frame is drawn.
 */
package album.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import com.eltator.vanilla.databinding.ActivityAlbumBinding;

public final class PreDrawHideListener implements ViewTreeObserver.OnPreDrawListener {

    public final ActivityAlbumBinding binding;

    public PreDrawHideListener(ActivityAlbumBinding binding) {
        this.binding = binding;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first keeps this from running again on later frames.
        binding.emptyContainer.getViewTreeObserver().removeOnPreDrawListener(this);
        binding.emptyContainer.setVisibility(View.GONE);
        // Returning false cancels the current draw pass, so the frame is redone with the container
        // gone.
        return false;
    }
}

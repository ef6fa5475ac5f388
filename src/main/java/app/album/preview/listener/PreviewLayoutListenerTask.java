/*
 * Posted to the main handler by PreviewSourceResolver, it creates a ScaleLayoutListener for the
 * fragment and registers it for global layout events on the binding's root view.
 */
package app.album.preview.listener;

import androidx.databinding.ViewDataBinding;

import com.eltator.vanilla.activity.album.preview.fragment.AlbumIJKPreviewVideoFragment;
import com.eltator.vanilla.databinding.FragmentAlbumIjkPreviewBinding;

public final class PreviewLayoutListenerTask implements Runnable {
    final public AlbumIJKPreviewVideoFragment fragment;
    final public FragmentAlbumIjkPreviewBinding binding;

    @Override
    public final void run() {
        AlbumIJKPreviewVideoFragment fragment = this.fragment;
        ViewDataBinding binding = this.binding;
        int defaultIndex = AlbumIJKPreviewVideoFragment.defaultIndex;

        fragment.setLayoutListener(new AlbumIJKPreviewVideoFragment.ScaleLayoutListener(fragment));
        // Registering through the fragment's getter means the observer holds the same instance the
        // fragment keeps.
        binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(fragment.getLayoutListener());
    }

    public PreviewLayoutListenerTask(AlbumIJKPreviewVideoFragment fragment, FragmentAlbumIjkPreviewBinding binding) {
        this.fragment = fragment;
        this.binding = binding;
    }
}

/*
 * Navigates back one destination from the template preview screen.
 */
package app.album.fragment.listener;

import androidx.navigation.Navigation;

import com.eltator.vanilla.activity.album.fragment.TemplatePreviewFragment;

public final class TemplateBackRunnable implements Runnable {
    public final TemplatePreviewFragment fragment;

    public TemplateBackRunnable(TemplatePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Needs the fragment's view to be attached to a navigation graph. Otherwise Navigation
        // cannot find a controller and throws.
        Navigation.findNavController(this.fragment.getView()).popBackStack();
    }
}

/*
 * One-shot pre-draw hook for an ExportGenerateFragment. At the first pre-draw of the thumbnail's
 * view tree, it unregisters itself and resets the fragment's progress to zero.
 */
package app.export.ui;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.eltator.vanilla.activity.export.ExportGenerateFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ThumbnailPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final ExportGenerateFragment fragment;


    
    public ThumbnailPreDrawListener(ExportGenerateFragment exportGenerateFragment) {
        this.fragment = exportGenerateFragment;
    }

    @Override
    public boolean onPreDraw() {
        ImageView imageView = this.fragment.thumbnail;
        if (imageView != null) {
            // Removing itself first keeps later frames from running the reset again.
            imageView.getViewTreeObserver().removeOnPreDrawListener(this);
            this.fragment.updateProgress(0.0f);
            // Returning false cancels this drawing pass, so the next pass draws with the reset
            // progress.
            return false;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mThumbnail");
        throw null;
    }
}

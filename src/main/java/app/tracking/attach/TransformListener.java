/*
 * On each item selection, passes the transform's translation, rotation and scale, with the isFinal
 * flag, to the sticker preview view, then switches the attach presenter to preview mode.
 */
package app.tracking.attach;

import app.tracking.adjust.TrackingItemListener;
import app.tracking.adjust.TrackingTransform;

import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.TrackingAttachFragment;
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.TrackingAttachPresenter;

import kotlin.jvm.internal.Intrinsics;

public final class TransformListener implements TrackingItemListener {
    public final TrackingAttachFragment fragment;

    public TransformListener(TrackingAttachFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onItemSelected(TrackingTransform transform, boolean isFinal) {
        Intrinsics.checkNotNullParameter(transform, "transform");
        TrackingAttachFragment fragment = this.fragment;
        TrackingAttachPresenter presenter = fragment.getAttachPresenter();
        // presenter is late-initialized; if it is unset, UninitializedPropertyAccessException is
        // thrown before the preview is touched.
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
        // The preview gets all three parts in one call, whether or not isFinal is set.
        presenter.getPreviewView().updateTransform(transform.getTranslates(), transform.getRotates(), transform.getScale(), isFinal);
        // As after a pinch on the preview: the edited sticker shows in preview mode.
        presenter.setPreviewMode(true);
    }
}

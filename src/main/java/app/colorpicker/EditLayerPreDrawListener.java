/*
 * Runs the edit layer's one-time setup just before its content view is first drawn. The listener
 * unregisters itself, attaches the selected video to the edit-layer texture view at the content
 * view's measured size, and forces the mask effect onto the view. It then runs the fragment's
 * seekRunnable when that is set.
 */
package app.colorpicker;

import android.view.ViewTreeObserver;

import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.matrix.VideoMatrixTextureView;
import com.eltator.vanilla.activity.video.menu.layer.mask.editlayer.EditLayerFragment;
import com.eltator.vanilla.activity.video.menu.layer.mask.editlayer.EditLayerTextureView;
import com.eltator.vanilla.activity.video.menu.layer.work.NewWorkGroupFragment;

import kotlin.jvm.internal.Intrinsics;

public final class EditLayerPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final EditLayerFragment fragment;
    public final EditLayerTextureView textureView;

    public EditLayerPreDrawListener(EditLayerFragment fragment, EditLayerTextureView textureView) {
        this.fragment = fragment;
        this.textureView = textureView;
    }

    @Override
    public boolean onPreDraw() {
        NewWorkGroupFragment host = fragment;
        // Unregistering at the top keeps this a one-shot; sizes are final after layout.
        host.getContentView().getViewTreeObserver().removeOnPreDrawListener(this);
        // attach is called through the VideoMatrixTextureView type, of which the edit-layer view
        // is a subtype.
        VideoMatrixTextureView textureView = this.textureView;
        Video video = fragment.getSelectVideo();
        // A null selected video throws here, before attach.
        Intrinsics.checkNotNull(video);
        textureView.attach(video, fragment.getContentView().getMeasuredWidth(), fragment.getContentView().getMeasuredHeight());
        this.textureView.forceAddMaskFxIfRecognizeItem();
        Runnable runnable = fragment.seekRunnable;
        if (runnable != null) {
            runnable.run();
        }
        // false cancels this drawing pass.
        return false;
    }
}

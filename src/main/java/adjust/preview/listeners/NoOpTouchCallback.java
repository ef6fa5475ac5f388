/*
 * Touch callback for the preview that exposes no touchable clips. It ignores every selection, tap,
 * edit, transform, move, removal, deletion and tracking-end event, so touches on the preview
 * change nothing. Its one working method reports the texture view's current playback position in
 * place of a duration.
 */
package adjust.preview.listeners;

import android.graphics.Matrix;

import com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.preview.AbsTrackingPreviewFragment;
import com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.preview.TrackingAdjustTextureView;

import app.media.library.video.touch.Touchable;
import app.overlay.handle.ClipCallback;

import java.util.ArrayList;
import java.util.List;

public final class NoOpTouchCallback implements ClipCallback {
    public final AbsTrackingPreviewFragment fragment;

    public NoOpTouchCallback(AbsTrackingPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public List<Touchable> getTouchClips() {
        // A new empty list is returned on each call, so no clip can ever be hit.
        return new ArrayList<>();
    }

    @Override
    public void onClipSelected(Touchable touchable) {
    }

    @Override
    public void onClipTapped(Touchable touchable) {
    }

    @Override
    public void onClipEdited(Touchable touchable) {
    }

    @Override
    public void onClipTransformed(Touchable touchable, Matrix fromMatrix, Matrix toMatrix) {
    }

    @Override
    public long getDuration() {
        // Returns the current position, not a total length; the cast needs the texture view to be
        // a TrackingAdjustTextureView.
        return ((TrackingAdjustTextureView) this.fragment.getTextureView()).getCurrentPosition();
    }

    @Override
    public void onTrackingEnd() {
    }

    @Override
    public void onClipRemoved(Touchable touchable) {
    }

    @Override
    public void onClipMoved(Touchable touchable) {
    }

    @Override
    public void onClipDeleted(Touchable touchable) {
    }
}

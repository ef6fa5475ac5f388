/*
 * Forwards tracking events to the presenter's attach listener. Binding any input, even null,
 * reports completion, and clearing reports a close. Both do nothing without a listener, and the
 * presenter argument is not kept.
 */
package app.video.edit.action;

import androidx.annotation.Nullable;

import app.tracking.TrackingCallback;
import app.tracking.TrackingRequest;

public class ClipTrackingListener implements TrackingCallback {
    public final VideoEditPresenter.TrackingAttachCallback listener;

    public ClipTrackingListener(VideoEditPresenter presenter, VideoEditPresenter.TrackingAttachCallback listener) {
        this.listener = listener;
    }

    @Override
    public void bindInput(@Nullable TrackingRequest input) {
        VideoEditPresenter.TrackingAttachCallback listener = this.listener;
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public void clear() {
        VideoEditPresenter.TrackingAttachCallback listener = this.listener;
        if (listener != null) {
            listener.onClose();
        }
    }
}

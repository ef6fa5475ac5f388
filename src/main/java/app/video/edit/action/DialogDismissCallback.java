/*
 * Dismisses the dialog it receives and then tells the optional tracking callback that it closed.
 */
package app.video.edit.action;

import com.eltator.vanilla.activity.video.widget.BaseDialogFragment;

import kotlin.jvm.functions.Function1;

public final class DialogDismissCallback implements Function1 {
    public final VideoEditPresenter.TrackingAttachCallback callback;

    public DialogDismissCallback(VideoEditPresenter.TrackingAttachCallback trackingAttachCallback) {
        this.callback = trackingAttachCallback;
    }

    @Override
    public final Object invoke(Object obj) {
        VideoEditPresenter.TrackingAttachCallback trackingAttachCallback = this.callback;
        ((BaseDialogFragment) obj).dismiss();
        if (trackingAttachCallback != null) {
            trackingAttachCallback.onClose();
        }
        return null;
    }
}

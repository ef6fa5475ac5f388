/*
 * Dialog confirm handler that passes its captured video to the layer callback, then closes the
 * dialog.
 */
package adjust;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.menu.layer.adjust.AdjustLayer;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final AdjustLayer.VideoCallback callback;
    public final Video video;

    public ConfirmDialogListener(AdjustLayer.VideoCallback VideoCallback, Video video) {
        this.callback = VideoCallback;
        this.video = video;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The callback runs while the dialog is still showing; dismissal and tracking come after
        // it.
        this.callback.onVideoConfirmed(this.video);
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}

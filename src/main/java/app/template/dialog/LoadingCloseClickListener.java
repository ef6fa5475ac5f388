/*
 * Click handler for the close area of the video loading dialog. It dismisses the dialog, which
 * also clears its binding, and then reports the click to the analytics auto-track helper.
 */
package app.template.dialog;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public final class LoadingCloseClickListener implements View.OnClickListener {
    public final VideoLoadingDialog dialog;

    public LoadingCloseClickListener(VideoLoadingDialog videoLoadingDialog) {
        this.dialog = videoLoadingDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        VideoLoadingDialog dialog = this.dialog;
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

/*
 * Click handler that closes the template preview's download dialog and reports the click to the
 * Sensors Data auto-track.
 */
package app.album.fragment.listener;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.album.fragment.TemplatePreviewFragment;

public final class TemplateDismissClickListener implements android.view.View.OnClickListener {
    public final TemplatePreviewFragment fragment;

    public TemplateDismissClickListener(TemplatePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(android.view.View view) {
        fragment.downloadDialog.dismiss();

        // Reports the click after the dialog is dismissed, so the click is always reported as well
        // as handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

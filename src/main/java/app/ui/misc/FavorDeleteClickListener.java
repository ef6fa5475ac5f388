/*
 * Handles the delete action of FavorBottomDialog. It reports the collection's resource id to the
 * dialog's listener when one is set, then closes the dialog in every case and records the click
 * for analytics.
 */
package app.ui.misc;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public final class FavorDeleteClickListener implements View.OnClickListener {
    public final FavorBottomDialog dialog;

    public FavorDeleteClickListener(FavorBottomDialog favorDialog) {
        this.dialog = favorDialog;
    }

    @Override
    public final void onClick(View view) {
        FavorBottomDialog.FavorActionListener actionListener;
        FavorBottomDialog favorDialog = this.dialog;
        if (!(favorDialog.listener == null || (actionListener = favorDialog.listener) == null)) {
            String resourceId = favorDialog.favorCollection.getResourceId();

            actionListener.onDelete(resourceId);
        }
        favorDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

/*
 * Handles the edit action of FavorBottomDialog. It passes the whole FavorCollection to the
 * dialog's listener if one is set, then closes the dialog and records the click for analytics,
 * with or without a listener.
 */
package app.ui.misc;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public final class FavorEditClickListener implements View.OnClickListener {
    public final FavorBottomDialog dialog;

    public FavorEditClickListener(FavorBottomDialog favorDialog) {
        this.dialog = favorDialog;
    }

    @Override
    public final void onClick(View view) {
        FavorBottomDialog favorDialog = this.dialog;
        FavorBottomDialog.FavorActionListener actionListener = favorDialog.listener;
        if (actionListener != null) {
            actionListener.onEdit(favorDialog.favorCollection);
        }
        favorDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

/*
 * Closes the favor dialog without telling its action listener, then records the click for
 * analytics; setupWindow attaches it to the binding's titleView.
 */
package app.ui.misc;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public final class FavorDismissClickListener implements View.OnClickListener {
    public final FavorBottomDialog dialog;

    public FavorDismissClickListener(FavorBottomDialog favorDialog) {
        this.dialog = favorDialog;
    }

    @Override
    public final void onClick(View view) {
        FavorBottomDialog favorDialog = this.dialog;
        favorDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

/*
 * Click handler that dismisses the holder's current popup window and reports the click to
 * analytics.
 */
package app.music.extract.link.ui;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public final class MusicLinkDismissListener implements View.OnClickListener {
    
    public final MusicLinkPopupHolder popupHolder;
    
    @Override
    public final void onClick(View view) {
        // This needs popupWindow to be set; MusicLinkPopupDismissListener clears it once the popup
        // closes.
        this.popupHolder.popupWindow.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    
    public MusicLinkDismissListener(MusicLinkPopupHolder popupHolder) {
        this.popupHolder = popupHolder;
    }
    
}

/*
 * Opens the login popup over the favorites host's activity when its view is tapped, passing null
 * for both popup arguments, and records the tap with the Sensors analytics helper.
 */
package app.album.fragment.listener;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.album.fragment.FavorHostFragment;

import app.draft.popup.LoginPopup;

public final class FavorHostClickListener implements View.OnClickListener {

    public final FavorHostFragment host;

    public FavorHostClickListener(FavorHostFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        new LoginPopup(host.requireActivity()).showPopup(null, null);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

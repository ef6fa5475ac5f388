/*
 * Click handler on the main "mine" list. A tap opens a NameInputPopup over the hosting fragment's
 * activity, makes the fragment the popup's listener, shows the popup, then reports the tap to
 * Sensors Data auto-tracking.
 */
package app.album.click;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.album.adapter.MainMineAdapter;

import app.draft.popup.NameInputPopup;

public final class MainMineClick implements android.view.View.OnClickListener{
    public final MainMineAdapter adapter;

    public MainMineClick(MainMineAdapter adapter) {
        this.adapter = adapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainMineAdapter mainMineAdapter = this.adapter;
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity when the tap arrives.
        NameInputPopup nameInputPopup = new NameInputPopup(mainMineAdapter.fragment.requireActivity());
        // The listener is set before show(), so the fragment must be of the popup's listener type.
        nameInputPopup.listener = mainMineAdapter.fragment;
        nameInputPopup.show();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

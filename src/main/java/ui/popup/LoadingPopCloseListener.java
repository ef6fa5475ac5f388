/*
 * Close-button click for LoadingPop. It marks the dismissal reason as a close click, dismisses the
 * current window if there is one, then reports the click.
 */
package ui.popup;

import android.view.View;
import android.widget.PopupWindow;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.base.pop.LoadingPop;

public final class LoadingPopCloseListener implements View.OnClickListener {

    public final LoadingPop loadingPop;

    public LoadingPopCloseListener(LoadingPop loadingPop) {
        this.loadingPop = loadingPop;
    }

    @Override
    public final void onClick(View v) {
        LoadingPop this_ = loadingPop;
        // Set before dismiss so the dismiss listener sees CLOSE_CLICK as the reason.
        this_.dismissType = LoadingPop.DismissType.CLOSE_CLICK;
        PopupWindow popupWindow = this_.popupWindow;
        // The window is null once the dismiss listener has already cleared it.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

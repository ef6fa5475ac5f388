/*
 * Clears the banner's popupWindow reference once the popup is dismissed, so the banner no longer
 * points at a window that has closed.
 */
package app.pridetor;

import android.widget.PopupWindow;

import com.eltator.vanilla.activity.pridetor.PrideTorPop;

public final class BannerDismissListener implements PopupWindow.OnDismissListener {
    public final PrideTorPop banner;

    public final void onDismiss() {
        banner.popupWindow = null;
    }

    public BannerDismissListener(PrideTorPop banner) {
        this.banner = banner;
    }
}

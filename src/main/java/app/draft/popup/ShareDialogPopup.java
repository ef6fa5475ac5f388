/*
 * Builds the share popup once. When popupWindow is null, it inflates the share layout into a
 * window whose width is 195 dp converted by VideoUtils, makes it focusable and touchable with a
 * transparent background and a PopupDismissListener, shows it on a live activity, and attaches
 * outside-touch handling.
 */
package app.draft.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.core.VideoUtils;
import app.util.StringHelpers;
import com.eltator.vanilla.R;
import ui.popup.BasePopup;
import ui.popup.PopupDismissListener;

public class ShareDialogPopup extends BasePopup {

	public void showPopup() {
		// A non-null window means the popup is already built, so repeat calls do nothing.
		if (popupWindow ==null) {
			container = (ViewGroup)LayoutInflater.from(activity).inflate(R.layout.home_dlg_share, null);
			popupWindow = new PopupWindow(container, VideoUtils.dpToPxWithContext(activity, 195.0F),ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setTouchable(true);
			StringHelpers.setTransparentBackground(popupWindow);
			popupWindow.setOnDismissListener(new PopupDismissListener(this));

			if (!activity.isDestroyed() && !activity.isFinishing()) {
				PopupWindow popupWindow1 = popupWindow;
				StringHelpers.showPopupAtLocation(this.activity, popupWindow1, 17, 0, 0);
			}
			attachOutsideTouch(popupWindow);
		}
	}

	public ShareDialogPopup(Activity activity) {
		super(activity);
	}
}

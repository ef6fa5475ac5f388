/*
 * Activity-bound popup helper with public fields for a container view and the current popup
 * window; the dismiss listeners read and clear popupWindow.
 */
package app.music.extract.link.ui;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class MusicLinkPopupHolder extends ui.popup.PopupWindowHelper {
    
	public ViewGroup container;
    
    public PopupWindow popupWindow;
    
    public MusicLinkPopupHolder(Activity activity) {
        super(activity);
    }
    
}

/*
 * Holds the shared state of a caption popup: its text, image and container views, its PopupWindow,
 * and a dismiss runnable. PopupDismissClearListener nulls popupWindow and removes dismissRunnable
 * from the main handler when the popup closes.
 */
package caption.recognize.popup;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import ui.popup.PopupWindowHelper;

public class CaptionPopupBase extends PopupWindowHelper {
    public TextView textView;
    public ViewGroup container;
    public SimpleDraweeView imageView;
    public PopupWindow popupWindow;
    public Runnable dismissRunnable;

    public CaptionPopupBase(Activity activity) {
        super(activity);
    }
}

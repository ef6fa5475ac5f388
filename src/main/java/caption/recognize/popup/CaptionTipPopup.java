/*
 * Shows a tip popup below an anchor view, with an animated image and an action button, and allows
 * only one at a time. show inflates the content, loads the image through Fresco from a packaged
 * resource URI, and shows the window as a drop-down moved 40dp up. On any dismissal,
 * PopupDismissResetListener nulls popupWindow, which allows show to run again. The action button
 * closes the popup and then calls the listener given to show.
 */
package caption.recognize.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.eltator.vanilla.R;

import app.util.StringHelpers;
import app.core.VideoUtils;
import ui.popup.PopupWindowHelper;

public class CaptionTipPopup extends PopupWindowHelper {
    public SimpleDraweeView imageView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView actionView;
    public ViewGroup contentView;

    public StringBuilder textBuilder = new StringBuilder();
    public PopupWindow popupWindow;
    public PopupWindow.OnDismissListener dismissListener;

    public CaptionTipPopup(Activity activity) {
        super(activity);
    }

    public void show(View view, PopupWindow.OnDismissListener listener) {
        // A non-null popupWindow means a popup is already showing; a second call is ignored, along
        // with its listener.
        if (popupWindow != null) return;

        dismissListener = listener;
        contentView = (ViewGroup) LayoutInflater.from(this.activity).inflate(2131493185, null);
        titleView = contentView.findViewById(R.id.tvPOPTitle);
        subtitleView = contentView.findViewById(R.id.tvContent);
        actionView = contentView.findViewById(R.id.tvOpenTrack);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-focusable window does not take focus from the activity, yet still receives touches
        // for its action button.
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(true);
        StringHelpers.setTransparentBackground(popupWindow);
        imageView = contentView.findViewById(R.id.image_content);
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(StringHelpers.newBuilderString("res://").append(view.getContext().getPackageName()).append("/").append(2131755013).toString())
                .setAutoPlayAnimations(true).build();
        imageView.setController(controller);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // dismiss fires the reset listener attached below, which nulls popupWindow; the
                // caller's listener then runs only from this button, because it is never set as
                // the window's own dismiss listener.
                popupWindow.dismiss();
                PopupWindow.OnDismissListener listener = dismissListener;
                if (listener != null) {
                    listener.onDismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Nulling the field on every kind of dismissal is what lets a later show call build a new
        // popup.
        popupWindow.setOnDismissListener(new PopupDismissResetListener(this));
        // The negative y offset lifts the popup 40dp above the anchor's bottom edge, so it
        // overlaps the anchor.
        popupWindow.showAsDropDown(view, 0, -VideoUtils.dpToPx(40.0F));
    }

    public void dismiss() {
        // Does nothing when no popup is showing.
        if (popupWindow == null) return;
        popupWindow.dismiss();
    }

}

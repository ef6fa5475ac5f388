/*
 * Shows a full-screen loading popup over an activity, built from the pop_container_loading layout
 * with an animated image and two text lines. show builds the popup through createPopup and shows
 * it centred unless the activity is finishing or destroyed. Closing runs through helper listeners
 * and a runnable that each get this instance, and subclasses learn how it closed through onDismiss
 * and a DismissType.
 */
package com.eltator.vanilla.base.pop;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eltator.vanilla.R;

import app.util.store.AppContext;
import app.log.AppLog;
import app.core.VideoUtils;
import app.util.StringHelpers;
import app.activity.action.ResultHandler;
import ui.popup.LoadingPopCloseListener;
import ui.popup.LoadingPopDismissListener;
import ui.popup.LoadingPopDismissRunnable;
import ui.popup.PopupWindowHelper;

import org.jetbrains.annotations.NotNull;

public abstract class LoadingPop extends PopupWindowHelper {

    /**
     * dismissWithCallback sets DISMISS_CALL; createPopup clears it to null for each new popup.
     */
    public LoadingPop.DismissType dismissType;
    public boolean dismissed = false;
    /**
     * Once set, createPopup will not build a second popup.
     */
    public PopupWindow popupWindow;

    public TextView primaryText;
    public TextView secondaryText;

    public ViewGroup contentView;

    public abstract void onDismiss(@NotNull LoadingPop.DismissType dismissType);

    public enum DismissType {
        CLOSE_CLICK,
        DISMISS_CALL
    }

    /**
     * With immediate true the dismissal runs on the calling thread at once; with false it is
     * posted to the handler and runs later.
     */
    public final void dismissWithCallback(boolean immediate) {
        this.dismissType = LoadingPop.DismissType.DISMISS_CALL;
        final LoadingPopDismissRunnable dismiss = new LoadingPopDismissRunnable(this);
        if (immediate) {
            dismiss.run();
        } else {
            ((AppContext.MainHandlerHolder) null).instance.handler.post(() -> dismiss.run());
        }
    }

    public LoadingPop(Activity activity) {
        super(activity);
    }

    public boolean createPopup() {
        // Returns false and changes nothing while a popup exists, so repeated show calls reuse it.
        if (popupWindow != null) return false;
        this.dismissed = false;
        this.dismissType = null;
        contentView = (ViewGroup) LayoutInflater.from(this.activity).inflate(R.layout.pop_container_loading, null);
        // Height covers the screen plus the status and navigation bars; for example 2160 plus 60
        // plus 120 gives 2340 px.
        popupWindow = new PopupWindow(
                contentView,
                VideoUtils.getScreenWidth(this.activity),
                VideoUtils.getScreenHeight(this.activity)
                        + VideoUtils.getStatusBarHeight(this.activity)
                        + VideoUtils.getNavigationBarHeight(this.activity)
        );

        // 聚焦解决键盘事件的拦截
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        StringHelpers.setTransparentBackground(popupWindow);
        // With clipping off the window may extend past the screen bounds, which the height above
        // needs.
        popupWindow.setClippingEnabled(false);

        AppLog.d("PopupWindow created", System.currentTimeMillis() / 1000 + "");

        SimpleDraweeView imageView = contentView.findViewById(R.id.loading__alpha_circle);
        DraweeController ctrl = Fresco.newDraweeControllerBuilder()
                .setUri(StringHelpers.newBuilderString("res://").append(activity.getPackageName()).append("/").append(2131755011).toString())
                .setAutoPlayAnimations(true)
                .build();
        imageView.setController(ctrl);

        secondaryText = contentView.findViewById(R.id.loading__description);
        primaryText = contentView.findViewById(R.id.loading__description_1);

        // Tapping the frame goes through LoadingPopCloseListener, which receives this popup.
        contentView.findViewById(R.id.frame).setOnClickListener(new LoadingPopCloseListener(this));

        // 窗口透明
        setWindowAlpha(0.7F);
        // The dismiss listener gets both this popup and the animated image view.
        popupWindow.setOnDismissListener(new LoadingPopDismissListener(this, imageView));
        attachOutsideTouch(popupWindow);

        // An activity that implements ResultHandler is given this popup each time one is created.
        if (activity instanceof ResultHandler) {
            ((ResultHandler) activity).handle(this);
        }
        return true;

    }

    public boolean show() {
        boolean result = createPopup();
        // On a finishing or destroyed activity the popup is built but not shown, and createPopup's
        // result is still returned.
        if (activity.isDestroyed() || activity.isFinishing()) {
        } else {
            PopupWindow window1 = popupWindow;
            StringHelpers.showPopupAtLocation(activity, window1, Gravity.CENTER, 0, 0);
        }
        return result;
    }
}

/*
 * Activity-bound helpers for popups. attachOutsideTouch reads a PopupWindow's private mDecorView
 * by reflection and installs an OutsideTouchListener on it, and setWindowAlpha dims or restores
 * the activity window. Reflection errors are printed and otherwise ignored.
 */
package ui.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

public class PopupWindowHelper {
    public Activity activity;

    public PopupWindowHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 通过反射取得mDecorView, 拦截弹窗范围外的触摸事件
     */
    @SuppressLint("ClickableViewAccessibility")
    public void attachOutsideTouch(PopupWindow window) {
        try {
            // getDeclaredField searches only the runtime class itself, not its superclasses.
            Field mDecorViewField = window.getClass().getDeclaredField("mDecorView");
            mDecorViewField.setAccessible(true);
            View mDecorView = (View) mDecorViewField.get(window);
            // If the field holds no decor view yet, nothing is attached.
            if (mDecorView == null) return;
            mDecorView.setOnTouchListener(new OutsideTouchListener(window));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setWindowAlpha(float alpha){
        // The attributes are written back with setAttributes so the new alpha takes effect; 1.0f
        // is fully opaque.
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = alpha;
        activity.getWindow().setAttributes(attributes);
    }

}

/*
 * Dialog shown over an activity; its position, dim level and outside-touch behaviour come from a
 * Builder. The constructor picks the builder and onCreate applies cancelability. show applies the
 * window settings after the dialog is shown and chooses the window animation from the gravity.
 * Showing is skipped when the activity is finishing or destroyed.
 */
package app.ui.misc.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import androidx.annotation.Keep;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

@Keep
public class PopupDialog extends Dialog {

    public final AppCompatActivity activity;
    public final Builder builder;

    /**
     * A builder passed in is used only when that bit is clear; for example, a mask of 2 or 3
     * replaces it with a default one, while 0 or 1 keeps it.
     */
    public PopupDialog(AppCompatActivity appCompatActivity, Builder builder, int defaultsMask) {
        super(appCompatActivity, 2131886335);
        // bit 2 of the mask asks for the default builder
        builder = (defaultsMask & 2) != 0 ? new PopupDialog.Builder() : builder;
        Intrinsics.checkNotNullParameter(appCompatActivity, "activity");
        Intrinsics.checkNotNullParameter(builder, "builder");
        this.activity = appCompatActivity;
        this.builder = builder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(this.builder.cancelable);
    }

    @Override
    public void show() {
        // Showing over a finishing or destroyed activity would fail on its window, so such calls
        // return without doing anything.
        if (this.activity.isFinishing() || this.activity.isDestroyed()) return;
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams attributes = null;
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            if (params != null) {
                Objects.requireNonNull(this.builder);
                params.width = -2;
                Objects.requireNonNull(this.builder);
                params.height = -2;
                params.gravity = this.builder.gravity;
                params.dimAmount = this.builder.dimAmount;
                attributes = params;
            }
        }
        Window window = getWindow();
        if (window == null) return;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(attributes);
        Objects.requireNonNull(this.builder);
        int gravity = this.builder.gravity;
        // The checks run in the order center, top, bottom and need every bit of the mask to match.
        // BOTTOM (0x50) & CENTER (0x11) is 0x10, so it falls through to the bottom branch. TOP |
        // CENTER_HORIZONTAL (0x31) holds both center bits and gets the center animation. A gravity
        // matching none of the three keeps the window's default animation.
        if ((gravity & Gravity.CENTER) == Gravity.CENTER) {
            window.setWindowAnimations(2131886325);
        } else if ((gravity & Gravity.TOP) == Gravity.TOP) {
            window.setWindowAnimations(2131886650);
        } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            window.setWindowAnimations(2131886319);
        }
        Objects.requireNonNull(this.builder);
        // Clearing FLAG_NOT_TOUCH_MODAL stops touches outside the window from passing to windows
        // behind it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    @Keep
    public static final class Builder {
        public int gravity = Gravity.CENTER;
        public float dimAmount = 0.5f;
        public boolean cancelable = true;
    }
}

/*
 * Loading popup with an animated image, a progress text and a cancel area that starts hidden.
 * initAndShow inflates the layout, keeps its binding, wires the close area, sizes and centres the
 * window, starts the animation through Fresco and shows the dialog. setCancelClickListener reveals
 * the cancel area and attaches a listener, and setProgress writes text or a percentage. The
 * binding is non-null only between initAndShow and dismiss, so both setters do nothing before the
 * first call or after closing.
 */
package app.template.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.DraweeView;
import com.eltator.vanilla.R;
import com.eltator.vanilla.databinding.PopVideoLoadingBinding;

import java.util.Arrays;
import java.util.Locale;

import app.ui.misc.dialog.BaseDialog;
import app.core.VideoUtils;

public final class VideoLoadingDialog extends BaseDialog {
    public final Activity activity;
    /**
     * Null before initAndShow and after dismiss; every method that reads it checks for null first.
     */
    public PopVideoLoadingBinding binding;

    public VideoLoadingDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override // android.app.Dialog, android.content.DialogInterface
    public void dismiss() {
        super.dismiss();
        this.binding = null;
    }

    public final void initAndShow() {
        WindowManager.LayoutParams attributes;
        DraweeView imageView = null;
        PopVideoLoadingBinding inflate = PopVideoLoadingBinding.bind(LayoutInflater.from(this.activity).inflate(R.layout.pop_video_loading, null, false));
        // The binding is stored before anything else so that the setters can reach its views as
        // soon as the dialog is shown.
        this.binding = inflate;
        setContentView(inflate.rootLayout);
        FrameLayout frameLayout = inflate.frameLayout;
        // The cancel area stays hidden until setCancelClickListener makes it visible.
        frameLayout.setVisibility(View.GONE);
        ((FrameLayout) findViewById(R.id.flClose)).setOnClickListener(new LoadingCloseClickListener(this));
        Window resultWindow = getWindow();
        if (resultWindow != null) {
            resultWindow.setGravity(Gravity.CENTER);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        Window window2 = getWindow();
        if (window2 == null) {
            attributes = null;
        } else {
            attributes = window2.getAttributes();
        }
        if (attributes != null) {
            // The width is fixed at 195 dp in pixels, and the height is left as the window already
            // has it.
            attributes.width = VideoUtils.dpToPx(195.0f);
        }
        AbstractDraweeController build = Fresco.newDraweeControllerBuilder().setUri("res://" + this.activity.getPackageName() + "/" + R.raw.loading).setAutoPlayAnimations(true).build();
        PopVideoLoadingBinding popVideoLoadingBinding = this.binding;
        if (popVideoLoadingBinding != null) {
            imageView = popVideoLoadingBinding.imageView;
        }
        if (imageView != null) {
            imageView.setController(build);
        }
        show();
    }

    /**
     * Shows the cancel area and gives it the listener; it does nothing when the binding is null.
     */
    public final void setCancelClickListener(View.OnClickListener onClickListener) {
        FrameLayout frameLayout;
        PopVideoLoadingBinding popVideoLoadingBinding = this.binding;
        FrameLayout frameLayout2 = null;
        if (popVideoLoadingBinding == null) {
            frameLayout = null;
        } else {
            frameLayout = popVideoLoadingBinding.frameLayout;
        }
        if (frameLayout != null) {
            frameLayout.setVisibility(View.VISIBLE);
        }
        PopVideoLoadingBinding popVideoLoadingBinding2 = this.binding;
        if (popVideoLoadingBinding2 != null) {
            frameLayout2 = popVideoLoadingBinding2.frameLayout;
        }
        if (frameLayout2 != null) {
            frameLayout2.setOnClickListener(onClickListener);
        }
    }

    /**
     * A negative f shows format alone, and String.valueOf prints "null" for a null format.
     * Otherwise format is followed by f rounded to a whole number and a percent sign; for example,
     * f 42.6 with "Loading " shows "Loading 43%".
     */
    public final void setProgress(float f, String format) {
        TextView textView;
        if (f < 0.0f) {
            PopVideoLoadingBinding popVideoLoadingBinding = this.binding;
            if (popVideoLoadingBinding != null) {
                textView = popVideoLoadingBinding.textView;
            } else {
                textView = null;
            }
            if (textView != null) {
                textView.setText(String.valueOf(format));
                return;
            }
            return;
        }
        PopVideoLoadingBinding popVideoLoadingBinding2 = this.binding;
        if (popVideoLoadingBinding2 != null) {
            textView = popVideoLoadingBinding2.textView;
        } else {
            textView = null;
        }
        if (textView != null) {
            // format becomes part of the pattern itself, where %.0f prints f with no decimals in
            // the default locale and %% adds a literal percent sign.
            String format2 = String.format(Locale.getDefault(), format + "%.0f%%", Arrays.copyOf(new Object[]{Float.valueOf(f)}, 1));
            textView.setText(format2);
        }
    }
}

/*
 * Dialog built from the invalid-dialog layout, with two ways to close it: pressing the message
 * text or clicking the close icon. Touches outside the window do not cancel it. show catches a bad
 * window token and prints it, so the app does not crash.
 */
package app.ui.misc.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.eltator.vanilla.databinding.LayoutInvalidDialogBinding;

import app.upgrade.ui.RoundProgressDrawable;
import app.core.common.util.ui.touch.PressFeedbackListener;

import androidx.annotation.Keep;
import kotlin.jvm.internal.Intrinsics;

@Keep
public final class InvalidDialog extends BaseDialog {

    public InvalidDialog(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInvalidDialogBinding binding = LayoutInvalidDialogBinding.inflate(LayoutInflater.from(context));
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.from(context))");
        setContentView(binding.getRoot());
        // The message text gets a RoundProgressDrawable background, and its press listener
        // dismisses the dialog when a press is performed.
        binding.messageText.setBackground(new RoundProgressDrawable());
        binding.messageText.setOnTouchListener(new PressFeedbackListener() {
            @Override
            public void performPress(View view) {
                InvalidDialog.this.dismiss();
            }
        });
        binding.closeIcon.setOnClickListener(new DismissClickListener(this));
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // A BadTokenException, typically thrown when the owning activity's window is gone, is
        // printed and ignored, so the dialog simply does not appear.
        try {
            super.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }
}

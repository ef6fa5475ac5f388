/*
 * Posted task that makes the text view visible and then starts the success dialog's animator. The
 * animator must already be assigned. If it is null, run throws an
 * UninitializedPropertyAccessException naming animator, and by then the text view is already
 * visible.
 */
package app.material.unlock;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import com.eltator.vanilla.fragment.album.unlock.UnlockSuccessDialog;

import kotlin.jvm.internal.Intrinsics;

public final class ShowAnimationRunnable implements Runnable {

    public final TextView textView;
    public final UnlockSuccessDialog dialog;

    public ShowAnimationRunnable(TextView textView, UnlockSuccessDialog unlockSuccessDialog) {
        this.textView = textView;
        this.dialog = unlockSuccessDialog;
    }

    @Override
    public final void run() {
        TextView textView = this.textView;
        UnlockSuccessDialog unlockSuccessDialog = this.dialog;

        Intrinsics.checkNotNullParameter(unlockSuccessDialog, "");
        textView.setVisibility(View.VISIBLE);

        ObjectAnimator objectAnimator = unlockSuccessDialog.animator;
        if (objectAnimator != null) {
            objectAnimator.start();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("animator");
            throw null;
        }
    }
}

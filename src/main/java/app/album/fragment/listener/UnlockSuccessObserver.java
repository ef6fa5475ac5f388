/*
 * Reacts to the unlock result by comparing the observed value with the text given at construction.
 * A match reveals the view pager, shows the success dialog and plays a shrink-then-fade animation
 * on the icons. Every value, match or not, clears the material's local lock flag. The dialog is
 * built once with an UnlockDialogCallback and then reused, and an UnlockAnimatorListener resets
 * the icon when the animation ends or is cancelled.
 */
package app.album.fragment.listener;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.core.view.ViewKt;
import androidx.lifecycle.Observer;

import com.eltator.vanilla.activity.album.fragment.RemoteMaterialCollectionFragment;
import com.eltator.vanilla.fragment.album.unlock.UnlockSuccessDialog;

public final class UnlockSuccessObserver implements Observer {

    public final String text;
    public final RemoteMaterialCollectionFragment fragment;

    public UnlockSuccessObserver(RemoteMaterialCollectionFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public final void onChanged(Object o) {
        // A mismatch does the opposite: the lock icon becomes visible and the pager is removed
        // from layout.
        ViewKt.setInvisible(fragment.binding.enterUnlockBinding.lockIcon, text.equals(o));
        ViewKt.setVisible(fragment.binding.viewPager, text.equals(o));

        fragment.material.setLocalLocked(false);
        if (text.equals(o)) {
            // Cached on the fragment, so repeated successes reuse one dialog instance.
            if (fragment.unlockDialog == null) {
                fragment.unlockDialog = new UnlockSuccessDialog(new UnlockDialogCallback(fragment));
            }
            fragment.unlockDialog.show(fragment.getParentFragmentManager(), "");

            AnimatorSet animatorSet = new AnimatorSet();
            AnticipateOvershootInterpolator anticipateOvershootInterpolator = new AnticipateOvershootInterpolator(0.5f);

            // Starts from the lock icon's current scale and ends at zero; tension 0.5 makes the
            // icon pull back slightly before it shrinks.
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(fragment.binding.enterUnlockBinding.unlockIcon, "scaleX", fragment.binding.enterUnlockBinding.lockIcon.getScaleX(), 0f);
            scaleXAnimator.setInterpolator(anticipateOvershootInterpolator);
            scaleXAnimator.setDuration(920L);

            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(fragment.binding.enterUnlockBinding.unlockIcon, "scaleY", fragment.binding.enterUnlockBinding.lockIcon.getScaleY(), 0f);
            scaleYAnimator.setInterpolator(anticipateOvershootInterpolator);
            scaleYAnimator.setDuration(920L);

            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(fragment.binding.enterUnlockBinding.lockIcon, "alpha", 1.0f, 0.0f);
            alphaAnimator.setInterpolator(new LinearInterpolator());
            alphaAnimator.setDuration(1000L);

            // Both scale runs play together for 920 ms, and only then does the 1000 ms fade begin,
            // so the whole set lasts 1920 ms.
            animatorSet.play(scaleXAnimator).with(scaleYAnimator).before(alphaAnimator);
            animatorSet.addListener(new UnlockAnimatorListener(fragment));
            animatorSet.start();
        }
    }
}

/*
 * Tidies the unlock icon after the unlock-success animation, which scales it down to zero.
 */
package app.album.fragment.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.core.view.ViewKt;

import com.eltator.vanilla.activity.album.fragment.RemoteMaterialCollectionFragment;

public class UnlockAnimatorListener extends AnimatorListenerAdapter {
    public final RemoteMaterialCollectionFragment fragment;

    public UnlockAnimatorListener(RemoteMaterialCollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // A cancelled run only restores full scale and leaves the icon's visibility as it was.
        fragment.binding.enterUnlockBinding.unlockIcon.setScaleX(1f);
        fragment.binding.enterUnlockBinding.unlockIcon.setScaleY(1f);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A finished run hides the icon and then restores its scale, so the next time it is shown
        // it starts at full size.
        ViewKt.setVisible(fragment.binding.enterUnlockBinding.unlockIcon, false);

        fragment.binding.enterUnlockBinding.unlockIcon.setScaleX(1f);
        fragment.binding.enterUnlockBinding.unlockIcon.setScaleY(1f);
    }
}

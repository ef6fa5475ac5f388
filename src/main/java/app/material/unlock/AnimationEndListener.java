/*
 * Handles the last frame of an animated image: it hides the image view, dismisses the dialog
 * fragment, and then runs the holder's callback, so the callback runs after the dismissal is
 * requested.
 */
package app.material.unlock;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.facebook.drawee.view.SimpleDraweeView;

import app.tordevia.FinalImageListener;

public final class AnimationEndListener implements FinalImageListener.Callback {

    public AnimationEndListener(SimpleDraweeView view, DialogFragment fragment, AnimationEndHolder holder) {
        this.view = view;
        this.fragment = fragment;
        this.holder = holder;
    }

    public final SimpleDraweeView view;
    public final DialogFragment fragment;
    public final AnimationEndHolder holder;

    @Override
    public void onLastFrame() {
        view.setVisibility(View.GONE);
        fragment.dismiss();
        holder.callback.invoke();
    }

}

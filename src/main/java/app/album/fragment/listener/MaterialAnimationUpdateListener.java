/*
 * Passes each animation frame's value on to the material detail fragment as progress.
 */
package app.album.fragment.listener;

import android.animation.ValueAnimator;

import com.eltator.vanilla.activity.album.fragment.MaterialDetailFragment;

public class MaterialAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final MaterialDetailFragment fragment;

    public MaterialAnimationUpdateListener(MaterialDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The value is parsed through its string form, so any animated number whose text parses as
        // a float works, such as a Float 0.5 or an Integer 1.
        float value = Float.parseFloat(animation.getAnimatedValue().toString());
        this.fragment.updateProgress(value);
    }
}

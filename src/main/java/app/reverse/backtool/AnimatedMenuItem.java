/*
 * Base class for menu items whose icon plays a scale-and-fade animation as the editor's preview
 * state changes. createView binds scaleView and iconView2 from the item_menu layout and syncs them
 * with the preview controller. animateVisibility then picks one of two animations and keeps the
 * last target in selected. The animator field holds the animation in flight so the next call can
 * finish it first, and this package's update listeners write the animated values into the views.
 */
package app.reverse.backtool;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.R;

import app.editor.menu.MenuItemLayer;
import app.editor.menu.MenuItemListener;
import tool.item.ToolEnvironment;

public abstract class AnimatedMenuItem extends MenuItemLayer {
    /**
     * Either a single ValueAnimator or an AnimatorSet; it stays null until animateVisibility first
     * gets past its early returns.
     */
    public Animator animator = null;
    /**
     * The last state passed to animateVisibility, set after the animation starts; a call asking
     * for the same state again does nothing.
     */
    public boolean selected = false;
    public View scaleView;
    public ImageView iconView2;

    public AnimatedMenuItem(Context context, ToolEnvironment menuOp) {
        super(
                context,
                menuOp);
    }

    @Override
    public int getGrade() {
        return 3;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_menu;
    }

    /**
     * Subclasses return true to enable animateVisibility; with false it returns at once and the
     * views keep their layout state.
     */
    public boolean hasAnimation() {
        return false;
    }

    @Override
    public View createView() {
        ViewGroup root = (ViewGroup) super.createView();
        scaleView = root.findViewById(R.id.head_man);
        ImageView iconView1 = root.findViewById(R.id.iv_menu_icon);
        iconView2 = root.findViewById(R.id.iv_menu_icon_2);
        // Resetting to false before the sync means a non-previewing editor triggers no animation,
        // while a previewing one plays the appear animation on the freshly inflated views.
        selected = false;
        animateVisibility(editorContext.previewController.isPreviewing());
        return root;
    }

    @Override
    public boolean shouldInterceptClick(@Nullable final Clip clip, MenuItemListener menuItemListener) {
        return clip == null;
    }

    public void animateVisibility(boolean isVisible) {
        if (!hasAnimation())
            return;
        if (selected == isVisible)
            return;
        // end() jumps the running animation to its final values and fires its end listeners, so a
        // pending hide still sets the view GONE before the new animation makes it visible again.
        if (animator != null)
            animator.end();
        // Hide path: from full size the view shrinks to 0 over 450 ms with an anticipating
        // pull-back, then is set GONE when the animation ends.
        if (selected && !isVisible) {
            scaleView.setVisibility(View.VISIBLE);
            scaleView.setScaleX(1);
            scaleView.setScaleY(1.0f);
            iconView2.setAlpha(0f);
            ValueAnimator scaleAnimatorListener = new ValueAnimator();
            scaleAnimatorListener.setDuration(450);
            scaleAnimatorListener.setFloatValues(1f, 0.0f);
            scaleAnimatorListener.setInterpolator(new AnticipateInterpolator());
            scaleAnimatorListener.addUpdateListener(
                    new ScaleUpdateListener(this));
            scaleAnimatorListener.addListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            scaleView.setVisibility(View.GONE);
                        }
                    });
            animator = scaleAnimatorListener;
        } else {
            scaleView.setVisibility(View.VISIBLE);
            scaleView.setScaleX(1.5f);
            scaleView.setScaleY(1.5f);
            ValueAnimator scaleAnimatorListener = new ValueAnimator();
            scaleAnimatorListener.setDuration(450);
            scaleAnimatorListener.setFloatValues(1.5f, 1.0f);
            scaleAnimatorListener.setInterpolator(new AnticipateInterpolator(3f));
            scaleAnimatorListener.addUpdateListener(
                    new ScaleAnimatorListener(this));

            iconView2.setAlpha(1f);
            ValueAnimator alphaAnimor = new ValueAnimator();
            alphaAnimor.setDuration(450);
            alphaAnimor.setFloatValues(1.0f, 0.0f);
            alphaAnimor.setInterpolator(new AccelerateInterpolator());
            alphaAnimor.addUpdateListener(
                    new AlphaAnimatorListener(this));

            AnimatorSet set = new AnimatorSet();
            // The set's 450 ms duration is applied to both child animators, replacing their own
            // durations.
            set.setDuration(450);
            set.playTogether(scaleAnimatorListener, alphaAnimor);
            animator = set;
        }
        animator.start();
        selected = isVisible;
    }

    @Override
    public void onMenuClicked( @NonNull Clip clip) {
    }

    @Override
    public MenuItemLayer updateEnabled(boolean enabled) {
        super.updateEnabled(enabled);
        return this;
    }



    public AnimatedMenuItem setDisplayedFlag(boolean isDisplay) {
        super.updateEnabled(isDisplay);
        return this;
    }
}

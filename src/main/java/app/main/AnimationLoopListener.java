/*
 * Keeps an animated drawable looping with a pause between runs. Every callback except stop does
 * nothing. On stop, a delayed task on the shared app handler starts the stored animatable again,
 * which leads to another stop and another restart.
 */
package app.main;

import com.facebook.drawee.controller.BaseControllerListener;
import android.graphics.drawable.Animatable;

import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.AnimationListener;
import com.eltator.vanilla.activity.MainActivity;

import app.util.store.AppContext;

public class AnimationLoopListener implements AnimationListener {
	/**
	 * This is the object the delayed task restarts, separate from the drawable passed to the
	 * callbacks, so it must be the animation this listener is attached to for the loop to
	 * continue.
	 */
	public final Animatable animatable;

	@Override
	public void onAnimationFrame(AnimatedDrawable2 drawable, int frameNumber) {
	}

	@Override
	public void onAnimationRepeat(AnimatedDrawable2 drawable) {
	}

	@Override
	public void onAnimationReset(AnimatedDrawable2 drawable) {
	}

	@Override
	public void onAnimationStart(AnimatedDrawable2 drawable) {
	}

	// restarts the animation five seconds after it stops
	@Override
	public void onAnimationStop(AnimatedDrawable2 drawable) {
		AppContext.Holder.instance.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				AnimationLoopListener.this.animatable.start();
			}
		}, 5000L);
	}

	public AnimationLoopListener(BaseControllerListener listener, Animatable animatable) {
		this.animatable = animatable;
	}
}

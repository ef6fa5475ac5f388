package app.base.main.transition;

import android.transition.TransitionListenerAdapter;

/**
 * A transition listener whose callbacks do nothing (Android's adapter); subclasses override the ones
 * they need.
 */
public abstract class SimpleTransitionListener extends TransitionListenerAdapter {
}

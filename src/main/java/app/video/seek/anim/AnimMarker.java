/*
 * Empty marker interface, implemented by FloatAnimator.
 */
package app.video.seek.anim;

public interface AnimMarker {}

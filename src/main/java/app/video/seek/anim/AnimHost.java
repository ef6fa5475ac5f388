/*
 * Empty marker interface; FloatAnimator keeps its host under this type.
 */
package app.video.seek.anim;

public interface AnimHost {}

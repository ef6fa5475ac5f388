/*
 * Reports two separate flags, enabled and ready, from calls that take no input.
 */
package app.video.effect;


public interface StateProvider {
    boolean isEnabled();

    boolean isReady();
}

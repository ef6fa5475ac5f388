/*
 * Single-method callback that signals a change without carrying any data.
 */
package app.video.effect;

public interface Listener {
    void onChanged();

}

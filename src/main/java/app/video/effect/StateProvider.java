package app.video.effect;

import i.c_2;

@c_2
public interface StateProvider {
    /**
     * Enabled and ready are reported separately, as two booleans.
     */
    boolean isEnabled();

    boolean isReady();
}

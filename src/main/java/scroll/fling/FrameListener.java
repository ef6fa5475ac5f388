package scroll.fling;

import i.c_2;

@c_2
public interface FrameListener {
    /**
     * Called once per driver run, while the driver is looping over its listeners.
     */
    void onFrame(ScrollDriver scrollDriver);
}

/*
 * Supplies a FrameCache by building a fresh TimelineFrameGrabber on every config call, with
 * nothing shared between calls.
 */
package app.provider;

import app.beauty.timeline.TimelineFrameGrabber;
import app.recognize.spi.ConfigProvider;
import recognize.grab.FrameCache;

public final class GrabberProvider implements ConfigProvider {
    @Override
    public FrameCache config() {
        return new TimelineFrameGrabber();
    }
}

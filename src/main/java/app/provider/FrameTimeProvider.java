/*
 * Implements TimeProvider with two fixed values: 33333 as the start time and 1000000 as the end
 * time.
 */
package app.provider;

import app.core.common.provider.TimeProvider;

public final class FrameTimeProvider implements TimeProvider {
    @Override
    public long getStartTime() {
        return 33333L;
    }

    @Override
    public long getEndTime() {
        return 1000000L;
    }
}

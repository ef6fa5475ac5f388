/*
 * Implements a SizeProvider that returns one fixed int value from each getter, with no other
 * logic.
 */
package app.provider;

import app.core.common.provider.SizeProvider;

public final class ResourceIdProvider implements SizeProvider {
    @Override
    public int getFirstValue() {
        return 2131099756;
    }

    @Override
    public int getSecondValue() {
        return 2131099926;
    }
}

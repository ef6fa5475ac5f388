package app.provider;

import app.core.lib.bridge.ResourceIdSource;

public final class ResourceIdProvider implements ResourceIdSource {
    @Override
    public int getFirstValue() {
        return 2131099756;
    }

    @Override
    public int getSecondValue() {
        return 2131099926;
    }
}

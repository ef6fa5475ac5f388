/*
 * Forwards each business exception to the shared tracker hub's error reporting and does nothing
 * else with it.
 */
package app.platform;

import app.core.common.provider.ErrorHandler;
import app.track.impl.TrackerHub;

/**
 * 上报业务出现的异常
 */
public final class ExceptionReporter implements ErrorHandler {
    @Override
    public void onError(Exception e) {
        TrackerHub.INSTANCE.trackError(e);
    }
}

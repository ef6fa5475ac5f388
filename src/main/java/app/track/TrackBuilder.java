/*
 * Chainable tracking calls: set the page, record an event with its data, or report an error; each
 * call returns a builder.
 */
package app.track;

import androidx.annotation.CallSuper;


import java.util.Map;

public interface TrackBuilder {

    @CallSuper
    TrackBuilder setPageId(String pageId);

    @CallSuper
    TrackBuilder trackEvent(String eventId, Map<String, ?> eventData);

    TrackBuilder reportError(Throwable appError);

}

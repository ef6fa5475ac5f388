package app.track;

import androidx.annotation.CallSuper;

import i.c_2;

import java.util.Map;

@c_2
public interface TrackBuilder {

    @CallSuper
    TrackBuilder setPageId(String pageId);

    @CallSuper
    TrackBuilder trackEvent(String eventId, Map<String, ?> eventData);

    TrackBuilder reportError(Throwable appError);

}

/*
 * Tracking setup contract that adds context and debug-mode settings to the chainable TrackBuilder
 * calls.
 */
package app.track;

import android.content.Context;

import androidx.annotation.CallSuper;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public interface TrackerConfig extends TrackBuilder {

    TrackerConfig setContext(Context context);

    TrackerConfig setDebugMode(boolean isDebug);

    final class DefaultImpls {


        @CallSuper
        public static TrackBuilder trackEvent(TrackerConfig trackerConfig, String eventKey, Map<String, ?> values) {
            Intrinsics.checkNotNullParameter(trackerConfig, "this");
            Intrinsics.checkNotNullParameter(eventKey, "eventKey");
            Intrinsics.checkNotNullParameter(values, "values");

            Intrinsics.checkNotNullParameter(trackerConfig, "this");
            Intrinsics.checkNotNullParameter(eventKey, "eventKey");
            Intrinsics.checkNotNullParameter(values, "values");

            eventKey.length();
            return trackerConfig;
        }

    }

}

package app.track;

import android.content.Context;

import androidx.annotation.CallSuper;

import i.c_2;
import i.s.b.r_2;

import java.util.Map;

@c_2
public interface TrackerConfig extends TrackBuilder {

    TrackerConfig setContext(Context context);

    TrackerConfig setDebugMode2(boolean isDebug);

    @c_2
    final class Defaults {


        /**
         * Static default for trackEvent. It checks the three arguments twice, records nothing, and
         * returns trackerConfig unchanged.
         */
        @CallSuper
        public static TrackBuilder trackEvent(TrackerConfig trackerConfig, String eventKey, Map<String, ?> values) {
            r_2.e(trackerConfig, "this");
            r_2.e(eventKey, "eventKey");
            r_2.e(values, "values");

            r_2.e(trackerConfig, "this");
            r_2.e(eventKey, "eventKey");
            r_2.e(values, "values");

            eventKey.length();
            return trackerConfig;
        }

    }

}

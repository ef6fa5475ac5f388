/*
 * Records each created activity in a weak-keyed map by registering lifecycle callbacks on the
 * application once, at construction; of all the callbacks, only the create callback writes to the
 * map.
 */
package app.platform;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.track.collect.EventCollector;

import java.util.WeakHashMap;

public final class ActivityTracker implements EventCollector {

    /**
     * Keys are held weakly, so an activity's entry goes away once the activity is
     * garbage-collected; the only value this class writes is 0.
     */
    public final WeakHashMap<Activity, Integer> activityStates;

    public ActivityTracker(Application application) {
        activityStates = new WeakHashMap<>();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityStates.put(activity, 0);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

        });
    }
}

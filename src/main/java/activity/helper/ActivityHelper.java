/*
 * Constructs a helper that only rejects a null activity and keeps no state.
 */
package activity.helper;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

public class ActivityHelper {
    public ActivityHelper(AppCompatActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }
}

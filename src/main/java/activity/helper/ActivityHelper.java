package activity.helper;

import androidx.appcompat.app.AppCompatActivity;

import i.c_2;
import i.s.b.Intrinsics;

@c_2
public class ActivityHelper {
    /**
     * The activity is passed to Intrinsics.e and never stored; the helper keeps no state.
     */
    public ActivityHelper(AppCompatActivity activity) {
        Intrinsics.e(activity, "activity");
    }
}

/*
 * Exit-button handler. It starts finishing the activity with its transition, then sends a
 * "TextCut_Out" tracking event. The event carries the button label, the current clip count, the
 * elapsed time since StatisticsState.startTimeMillis, and StatisticsState.label as the source.
 */
package app.ralmevel;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.ralmevel.RalmeVelActivity;

import app.stat.event.StatisticsState;
import app.track.impl.TrackerHub;
import app.util.StringHelpers;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.HashMap;

public final class RalmeVelExitClickListener
        implements View.OnClickListener {

    public final RalmeVelActivity activity;

    public RalmeVelExitClickListener(RalmeVelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        RalmeVelActivity activity = this.activity;
        int initialIndex = RalmeVelActivity.INITIAL_INDEX;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finishAfterTransition();
        // The clip count is read after finishAfterTransition is requested; the clip data is still
        // reachable at this point.
        int clipCount = activity.clipData.getClips().size();

        HashMap map = StringHelpers.singletonMap("button", "退出");
        map.put("videoClip", clipCount);
        Object[] args = new Object[1];
        // A negative difference is clamped to 0 before conversion to seconds. Example: 1234 ms
        // becomes 1.234f and is formatted as "1.23".
        args[0] = Float.valueOf(((float) Math.max(0L, System.currentTimeMillis() - StatisticsState.startTimeMillis)) / 1000.0f);
        // String.format without a Locale uses the default locale, so the decimal separator can
        // differ between devices.
        String format = String.format("%.2f", Arrays.copyOf(args, args.length));
        Intrinsics.checkNotNullExpressionValue(format, "format(this, *args)");
        map.put("takeTime", format);
        map.put("source", StatisticsState.label);

        TrackerHub.instance.trackValues("TextCut_Out", map);
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
    }

}

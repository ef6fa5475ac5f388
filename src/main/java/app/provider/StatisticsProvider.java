/*
 * Reports editor statistics for StatsReporter. reportEvent records a start point with StackTimer.
 * reportClip and reportClipAction build small parameter maps and log them through TrackerHub under
 * fixed event names. reportDirection forwards to VideoUtilsKt.
 */
package app.provider;

import android.content.Context;

import app.video.util.VideoUtils;
import app.monitor.lifecycle.StackTimer;
import app.stat.event.EventReports;
import app.video.bridge.StatsReporter;
import app.video.util.VideoUtilsKt;
import app.track.impl.TrackerHub;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.statistics.channel.ClipChannel;
import com.eltator.library.video.statistics.channel.DirectionChannel;
import kotlin.jvm.internal.Intrinsics;
import java.util.HashMap;
import java.util.Map;

public final class StatisticsProvider implements StatsReporter {
    @Override
    public void reportEvent(Context context, String name, boolean flag) {
        // Only StackTimer's shared instance is touched; nothing goes through TrackerHub for this
        // event.
        StackTimer.instance.saveStartPoint(context, name, flag);
    }

    @Override
    public void reportClip(ClipChannel channel, int num) {
        Intrinsics.checkNotNullParameter(channel, "channel");
        EventReports.Companion eventReports = EventReports.events;
        Intrinsics.checkNotNullParameter(channel, "channel");
        HashMap map = new HashMap<>();
        map.put("channel", channel.name());
        // The map holds the channel's enum constant name and num as a boxed Integer, so num 3 is
        // logged as the number 3 rather than as text.
        map.put("num", num);
        TrackerHub.INSTANCE.logEvent("Auto_Track_Alert", map);
    }

    @Override
    public void reportClipAction(String name, int grade, Clip clip) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(name, "name");
        Map map = new HashMap<>();
        map.put("name", name);
        map.put("grade", String.valueOf(grade));
        // The object entry is added only when clip is non-null, so a null clip logs just name and
        // grade; grade goes in as text, so 5 becomes "5".
        if (clip != null) {
            map.put("object", VideoUtils.getClipChannelAudio(clip).name());
        }
        TrackerHub.INSTANCE.logEvent("Menu_Click", map);
    }

    @Override
    public void reportDirection(DirectionChannel position, ClipChannel clipChannel) {
        Intrinsics.checkNotNullParameter(position, "position");
        Intrinsics.checkNotNullParameter(clipChannel, "clipChannel");
        VideoUtilsKt.reportPositionDragDone(position, clipChannel);
    }
}

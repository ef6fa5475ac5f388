/*
 * A process-wide singleton that creates and removes NvsTimeline objects through a given
 * NvsStreamingContext and counts how many timelines each caller tag currently holds.
 * createTimeline raises the tag's count and records the tag for that timeline. releaseTimeline
 * removes the timeline from the context and lowers the count. The static block registers the
 * instance with CollectorRegistry as an EventCollector under a fixed key when the class loads.
 */
package app.video.effect;

import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoResolution;

import app.track.collect.CollectorRegistry;
import app.track.collect.EventCollector;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.WeakHashMap;

public final class TimelineManager implements EventCollector {

    public static final TimelineManager INSTANCE = new TimelineManager();

    /**
     * Maps each tag to its count of created, unreleased timelines; a tag's entry is deleted rather
     * than kept at zero.
     */
    public static final HashMap<String, Integer> mTimelineRecords = new HashMap<>();
    /**
     * The keys are weak, so a timeline dropped without releaseTimeline can vanish from this map,
     * and its tag's count is then never lowered.
     */
    public static final WeakHashMap<NvsTimeline, String> mTimelineNames = new WeakHashMap<>();

    static {
        CollectorRegistry.INSTANCE.register("时线", INSTANCE);
    }

    public final NvsTimeline createTimeline(String tag, NvsStreamingContext nvsContext,
            NvsVideoResolution videoResolution,
            NvsRational fps,
            NvsAudioResolution audioResolution) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(nvsContext, "nvsContext");
        Intrinsics.checkNotNullParameter(videoResolution, "var1");
        Intrinsics.checkNotNullParameter(fps, "var2");
        Intrinsics.checkNotNullParameter(audioResolution, "var3");
        NvsTimeline nvsTimeline = nvsContext.createTimeline(videoResolution, fps, audioResolution);
        // count the live timelines created per tag
        Integer value = mTimelineRecords.get(tag);
        // e.g. two creates with tag "edit" give 2; releasing one leaves 1, and releasing the
        // second deletes the entry.
        if (value == null) {
            value = Integer.valueOf(0);
        }
        mTimelineRecords.put(tag, value.intValue() + 1);
        mTimelineNames.put(nvsTimeline, tag);
        Intrinsics.checkNotNullExpressionValue(nvsTimeline, "nvsTimeline");
        return nvsTimeline;
    }

    public final void releaseTimeline(NvsStreamingContext nvsContext, NvsTimeline nvsTimeline) {
        Intrinsics.checkNotNullParameter(nvsContext, "nvsContext");
        Intrinsics.checkNotNullParameter(nvsTimeline, "timeline");
        nvsContext.removeTimeline(nvsTimeline);
        // A timeline not created here has no tag, so the counts stay untouched; removing the
        // mapping also makes a second release of the same timeline leave the counts alone.
        String it = mTimelineNames.remove(nvsTimeline);
        if (it != null && mTimelineRecords.containsKey(it)) {
            Integer value = mTimelineRecords.get(it);
            Intrinsics.checkNotNull(value);
            Intrinsics.checkNotNullExpressionValue(value, "mTimelineRecords[it]!!");
            if (value.intValue() - 1 <= 0) {
                mTimelineRecords.remove(it);
            } else {
                mTimelineRecords.put(it, value.intValue() - 1);
            }
        }
    }
}

/*
 * Carries one segmentation job through its stages. It holds the frame, category, resource and
 * chosen frame result, plus slots for the pre-segmentation task, final result, error and flag.
 * Each instance has a SegThingSequenceLocker, and the short constructor supplies a fresh one whose
 * current latch counts one and whose pre latch is null. equals and hashCode include the
 * reassignable fields, so changing them after an instance is put in a hash set or map can make it
 * unfindable there.
 */
package segment.thing;

import app.reco.attach.SegFrameResult;
import app.reco.attach.SegResource;
import app.recognize.frame2.FrameInfo;
import recognize.preprocess.ThingSegmentTask;
import segment.result.SegResult;

import kotlin.jvm.internal.Intrinsics;

/**
 * 摠图中间态
 * an intermediate state when the segmentation task executed.
 * @param sequenceLocker 任务的顺序锁
 */
public final class SegThingIntermediate extends SegFrameResult {
    public final FrameInfo frameInfo;
    public final String category;
    public final SegResource segThingResource;
    /**
     * The non-final fields can change after construction. The constructor sets
     * preSegThingResult, segThingResult and thingThrowable from its arguments.
     */
    public FindSegThingFrameResult findSegThingFrameResult;
    public ThingSegmentTask preSegThingResult;
    public SegResult segThingResult;
    public Throwable thingThrowable;
    public int thingFlag;
    /**
     * Final, unlike the result slots; equals compares it through SegThingSequenceLocker.equals,
     * which checks its two latches.
     */
    public final SegThingSequenceLocker sequenceLocker;

    /**
     * The preSegThingResult, segThingResult, thingThrowable and sequenceLocker arguments are
     * stored. Bit 0x100 of the mask replaces the locker argument with a default one.
     */
    public SegThingIntermediate(
            final FrameInfo frameInfo,
            final String category,
            final SegResource segThingResource,
            final FindSegThingFrameResult findSegThingFrameResult,
            final  ThingSegmentTask preSegThingResult,
            final SegResult segThingResult,
            final Throwable thingThrowable,
            final int thingFlag,
            final  SegThingSequenceLocker sequenceLocker,
            final int mask
    ) {
        // The superclass receives the three middle values and the same thingFlag.
        super(frameInfo, segThingResource, findSegThingFrameResult, preSegThingResult, segThingResult, thingThrowable, thingFlag);
        // bit 0x100 of the mask creates a default sequence locker
        SegThingSequenceLocker locker = (mask & 0x100) != 0 ? new SegThingSequenceLocker(null, null, 3) : sequenceLocker;
        // These checks run only after the superclass constructor has received the values.
        Intrinsics.checkNotNullParameter(frameInfo, "frameInfo");
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(segThingResource, "segThingResource");
        Intrinsics.checkNotNullParameter(findSegThingFrameResult, "findSegThingFrameResult");
        // Without bit 0x100 a null locker is rejected here.
        Intrinsics.checkNotNullParameter(locker, "sequenceLocker");
        // Stored unchanged; unlike the locker, thingFlag has no default in this constructor.
        int defaultValue3 = thingFlag;
        this.frameInfo = frameInfo;
        this.category = category;
        this.segThingResource = segThingResource;
        this.findSegThingFrameResult = findSegThingFrameResult;
        this.preSegThingResult = preSegThingResult;
        this.segThingResult = segThingResult;
        this.thingThrowable = thingThrowable;
        this.thingFlag = defaultValue3;
        this.sequenceLocker = locker;
        // An empty category throws IllegalArgumentException with the message "Failed
        // requirement.", after every field is assigned. Only length is tested, so a category of a
        // single space passes.
        final boolean b = category.length() > 0;
        if (!b) {
            final String s = "Failed requirement.";
            throw new IllegalArgumentException(s.toString());
        }
    }

    /**
     * With the default sequence locker.
     */
    public SegThingIntermediate(FrameInfo frameInfo, String category, SegResource segThingResource,
            FindSegThingFrameResult findSegThingFrameResult, ThingSegmentTask preSegThingResult,
            SegResult segThingResult, Throwable thingThrowable, int thingFlag) {
        // Passes a null locker with mask 0x100, so the main constructor always builds the default
        // locker and never sees the null.
        this(frameInfo, category, segThingResource, findSegThingFrameResult, preSegThingResult, segThingResult,
                thingThrowable, thingFlag, null, 0x100);
    }

    /**
     * All nine fields are compared, including the reassignable ones, so whether two instances are
     * equal can change over their lifetime.
     */
    @Override @SuppressWarnings("all")
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SegThingIntermediate)) return false;
        SegThingIntermediate that = (SegThingIntermediate) other;
        if (!Intrinsics.areEqual(frameInfo, that.frameInfo)) return false;
        if (!Intrinsics.areEqual(category, that.category)) return false;
        if (!Intrinsics.areEqual(segThingResource, that.segThingResource)) return false;
        if (!Intrinsics.areEqual(findSegThingFrameResult, that.findSegThingFrameResult)) return false;
        if (!Intrinsics.areEqual(preSegThingResult, that.preSegThingResult)) return false;
        if (!Intrinsics.areEqual(segThingResult, that.segThingResult)) return false;
        if (!Intrinsics.areEqual(thingThrowable, that.thingThrowable)) return false;
        if (this.thingFlag != that.thingFlag) return false;
        return Intrinsics.areEqual(sequenceLocker, that.sequenceLocker);
    }

    @Override @SuppressWarnings("all")
    public int hashCode() {
        // Nullable slots contribute 0, matching equals, which treats two nulls as equal.
        int result = frameInfo.hashCode();
        result = result * 31 + category.hashCode();
        result = result * 31 + segThingResource.hashCode();
        result = result * 31 + findSegThingFrameResult.hashCode();
        result = result * 31 + (preSegThingResult == null ? 0 : preSegThingResult.hashCode());
        result = result * 31 + (segThingResult == null ? 0 : segThingResult.hashCode());
        result = result * 31 + (thingThrowable == null ? 0 : thingThrowable.hashCode());
        result = result * 31 + Integer.hashCode(thingFlag);
        result = result * 31 + sequenceLocker.hashCode();
        return result;
    }

    @Override @SuppressWarnings("all")
    public String toString() {
        // Prints every field in declaration order, including the locker's own string form.
        return new StringBuilder().append("SegThingIntermediate(frameInfo=").append(frameInfo).append(", category=").append(category).append(", segThingResource=").append(segThingResource).append(", findSegThingFrameResult=").append(findSegThingFrameResult).append(", preSegThingResult=").append(preSegThingResult).append(", segThingResult=").append(segThingResult).append(", thingThrowable=").append(thingThrowable).append(", thingFlag=").append(thingFlag).append(", sequenceLocker=").append(sequenceLocker).append(')').toString();
    }
}

/*
 * Describes one tracking request: the media path and timestamp, whether it is a video, a
 * FindSegType, a set of label strings, an AttachInfo, a SegThingSequenceLocker and the
 * RecognizeListener to report to. TrackingPreResult wraps it, and TrackingResultApplier uses its
 * path and timestamp to address the file manager calls. Every reference argument is null-checked,
 * so equals and hashCode use the fields directly.
 */
package app.tracking.model;

import app.reco.attach.AttachInfo;
import app.recognize.callback.RecognizeListener;

import com.eltator.library.recognize.seg.project.thing.find.FindSegType;

import kotlin.jvm.internal.Intrinsics;

import java.util.Set;

import segment.thing.SegThingSequenceLocker;

public final class TrackingPreInfo {
    /**
     * path and timestamp together are the key that TrackingResultApplier passes to
     * matchDepthPixels and getDepthPair.
     */
    public final String path;
    public final long timestamp;
    public final boolean isVideo;
    public final FindSegType type;
    public final Set<String> labels;
    public final AttachInfo attachment;
    public final SegThingSequenceLocker sequenceLocker;
    public final RecognizeListener listener;

    public TrackingPreInfo(String path, long timestamp, boolean isVideo, FindSegType type, Set<String> labels, AttachInfo attachment, SegThingSequenceLocker sequenceLocker, RecognizeListener listener) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(labels, "labels");
        Intrinsics.checkNotNullParameter(attachment, "attachment");
        Intrinsics.checkNotNullParameter(sequenceLocker, "sequenceLocker");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.path = path;
        this.timestamp = timestamp;
        this.isVideo = isVideo;
        this.type = type;
        this.labels = labels;
        this.attachment = attachment;
        this.sequenceLocker = sequenceLocker;
        this.listener = listener;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TrackingPreInfo)) {
            return false;
        }
        TrackingPreInfo trackingPreInfo = (TrackingPreInfo) other;
        if (!Intrinsics.areEqual(this.path, trackingPreInfo.path)) {
            return false;
        }
        if (this.timestamp != trackingPreInfo.timestamp) {
            return false;
        }
        if (this.isVideo != trackingPreInfo.isVideo) {
            return false;
        }
        // type is compared by reference with !=, not through equals.
        if (this.type != trackingPreInfo.type) {
            return false;
        }
        if (!Intrinsics.areEqual(this.labels, trackingPreInfo.labels)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.attachment, trackingPreInfo.attachment)) {
            return false;
        }
        // The locker and listener take part in equality. Two infos for the same path and timestamp
        // differ when they hold different instances, unless those types define equals.
        if (!Intrinsics.areEqual(this.sequenceLocker, trackingPreInfo.sequenceLocker)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.listener, trackingPreInfo.listener)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same 31-fold in constructor order, with isVideo adding 1 or 0. Under the Set
        // contract the labels hash depends on the set's contents, so mutating that set after using
        // this object as a key changes its hash.
        return ((((((this.path.hashCode() * 31 + Long.hashCode(this.timestamp)) * 31 + (this.isVideo ? 1 : 0)) * 31 + this.type.hashCode()) * 31 + this.labels.hashCode()) * 31 + this.attachment.hashCode()) * 31 + this.sequenceLocker.hashCode()) * 31 + this.listener.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder().append("TrackingPreInfo(path=").append(this.path).append(", timestamp=").append(this.timestamp).append(", isVideo=");
        return stringBuilder.append(this.isVideo).append(", type=").append(this.type).append(", labels=").append(this.labels).append(", attachment=").append(this.attachment).append(", sequenceLocker=").append(this.sequenceLocker).append(", listener=").append(this.listener).append(')').toString();
    }
}

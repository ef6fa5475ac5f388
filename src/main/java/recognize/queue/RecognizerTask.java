/*
 * Describes one frame to recognize: source path, timestamp, video flag, size, segmentation type,
 * labels, attachments and result listener. TaskManager queues these and finds them again by value,
 * because equals and hashCode cover every field. The label set and attachment list are shared,
 * mutable collections. TaskManager merges into them, so a task's hash depends on their current
 * contents.
 */
package recognize.queue;

import com.eltator.library.recognize.seg.project.thing.find.FindSegType;

import app.recognize.callback.RecognizeListener;
import app.reco.attach.AttachInfo;

import app.util.StringHelpers;

import java.util.Objects;

public final class RecognizerTask {

    public final String path;
    public final long timestamp;
    public final boolean isVideo;
    public final int width;
    public final int height;
    public final FindSegType type;
    public final java.util.Set<String> labels;
    public final java.util.List<AttachInfo> attachments;
    public final RecognizeListener listener;

    public RecognizerTask(String path, long timestamp, boolean isVideo, int width, int height, FindSegType type, java.util.Set<String> labels, java.util.List<AttachInfo> attachments, RecognizeListener listener) {
        this.path = path;
        this.timestamp = timestamp;
        this.isVideo = isVideo;
        this.width = width;
        this.height = height;
        this.type = type;
        this.labels = labels;
        this.attachments = attachments;
        this.listener = listener;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RecognizerTask)) return false;
        
        RecognizerTask otherTask = (RecognizerTask) other;
        // type is compared by identity, while path, collections and listener use their own equals.
        // Two tasks for the same frame with different listeners are therefore unequal.
        return Objects.equals(this.path, otherTask.path) &&
               this.timestamp == otherTask.timestamp &&
               this.isVideo == otherTask.isVideo &&
               this.width == otherTask.width &&
               this.height == otherTask.height &&
               this.type == otherTask.type &&
               Objects.equals(this.labels, otherTask.labels) &&
               Objects.equals(this.attachments, otherTask.attachments) &&
               Objects.equals(this.listener, otherTask.listener);
    }

    @Override
    public int hashCode() {
        // Each field is folded in declaration order with multiplier 31. path, type, labels,
        // attachments and listener are dereferenced here, so none may be null, although equals
        // tolerates nulls.
        int result = path.hashCode() * 31;
        // timestamp, width and height go through the StringHelpers mix helpers with the same
        // multiplier.
        result = StringHelpers.hashLongMix(timestamp, result, 31);
        result = (result + (isVideo ? 1 : 0)) * 31;
        result = StringHelpers.hashIntMix(width, result, 31);
        result = StringHelpers.hashIntMix(height, result, 31);
        result = (result + type.hashCode()) * 31;
        result = (result + labels.hashCode()) * 31;
        result = (result + attachments.hashCode()) * 31;
        result = result + listener.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Output has the form RecognizerTask(path=..., timestamp=..., ...), with fields in
        // declaration order.
        return StringHelpers.newBuilderString("RecognizerTask(path=").append(path)
                .append(", timestamp=").append(timestamp)
                .append(", isVideo=").append(isVideo)
                .append(", width=").append(width)
                .append(", height=").append(height)
                .append(", type=").append(type)
                .append(", labels=").append(labels)
                .append(", attachments=").append(attachments)
                .append(", listener=").append(listener)
                .append(")")
                .toString();
    }
}

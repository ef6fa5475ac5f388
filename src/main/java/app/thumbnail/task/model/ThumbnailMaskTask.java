/*
 * Request to produce one mask thumbnail frame of a video at a timestamp, with an optional chroma
 * and a mutable waitForRecognize flag. Equality and hashing use only the thumbnail and the
 * timestamp's 33333 step. This lets dispatchers drop duplicate requests with contains().
 */
package app.thumbnail.task.model;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.Chroma;
import com.eltator.library.video.bean.Thumbnail;
import com.eltator.library.video.bean.clip.Video;

import java.util.Objects;

public final class ThumbnailMaskTask {

    @NonNull
    public final Video video;

    @NonNull
    public final Thumbnail thumbnail;

    public final long timestamp;

    public final Chroma chroma;

    /**
     * The only non-final field, so it can change after construction. It takes no part in equals or
     * hashCode.
     */
    public boolean waitForRecognize;

    /**
     * The int argument is a bit mask. For example, 24 sets both 8 and 16, giving a null chroma and
     * waitForRecognize false, while 16 alone keeps the chroma.
     */
    public ThumbnailMaskTask(@NonNull Video item, @NonNull Thumbnail thumbnail, long timestamp, Chroma chroma, boolean waitForRecognize, int i) {
        // flag 8 in i drops chroma, flag 16 drops waitForRecognize
        chroma = (i & 8) != 0 ? null : chroma;
        waitForRecognize = (i & 16) != 0 ? false : waitForRecognize;

        this.video = item;
        this.thumbnail = thumbnail;
        this.timestamp = timestamp;
        this.chroma = chroma;
        this.waitForRecognize = waitForRecognize;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ThumbnailMaskTask)) {
            return false;
        }
        ThumbnailMaskTask task = (ThumbnailMaskTask) other;
        // tasks match on the thumbnail and the 33333 step of the timestamp
        return Objects.equals(thumbnail, task.thumbnail) && (timestamp / 33333L) == (task.timestamp / 33333L);
    }

    @Override
    public int hashCode() {
        int hash = thumbnail.hashCode();
        hash = hash * 31 + Long.hashCode(timestamp / 33333L);
        return hash;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ThumbnailMaskTask(");
        builder.append("item=");
        builder.append(video);
        builder.append(", ");
        builder.append("thumbnail=");
        builder.append(thumbnail);
        builder.append(", ");
        builder.append("timestamp=");
        builder.append(timestamp);
        builder.append(", ");
        builder.append("chroma=");
        builder.append(chroma);
        builder.append(", ");
        builder.append("waitForRecognize=");
        builder.append(waitForRecognize);
        builder.append(')');
        return builder.toString();
    }
}

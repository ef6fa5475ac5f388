/*
 * Request to produce one regular thumbnail frame at a timestamp, with an optional chroma. Equality
 * and hashing use only the thumbnail and the timestamp's 33333 step, as in the mask task.
 */
package app.thumbnail.task.model;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.Chroma;
import com.eltator.library.video.bean.Thumbnail;

import java.util.Objects;

public final class ThumbnailTask {

    @NonNull
    public final Thumbnail thumbnail;

    public final long timestamp;

    public final Chroma chroma;

    public ThumbnailTask(@NonNull Thumbnail thumbnail, long timestamp, Chroma chroma) {
        this.thumbnail = thumbnail;
        this.timestamp = timestamp;
        this.chroma = chroma;
    }

    // chroma is always left null here
    public ThumbnailTask(@NonNull Thumbnail thumbnail, long timestamp, Chroma chroma, int i) {
        this.thumbnail = thumbnail;
        this.timestamp = timestamp;
        this.chroma = null;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ThumbnailTask)) {
            return false;
        }
        ThumbnailTask task = (ThumbnailTask) other;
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
        return "ThumbnailTask(thumbnail=" + thumbnail + ", timestamp=" + timestamp + ", " + "chroma=" + chroma + ')';
    }
}

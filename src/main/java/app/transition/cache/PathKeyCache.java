/*
 * Keeps up to twenty path strings keyed by VideoKey and derives a short, separator-free name from
 * a key's video path.
 */
package app.transition.cache;

import android.util.LruCache;

import java.io.File;

import kotlin.text.StringsKt;

public final class PathKeyCache {

    public final LruCache<VideoKey, String> cache = new LruCache<>(20);

    public final String pathTail(VideoKey videoKey) {
        String videoPath = videoKey.videoPath;
        String separator = File.separator;

        String tail = StringsKt.replace(videoPath, separator, "", false);
        // With "/" as separator, "/a/b/c.mp4" becomes "abc.mp4"; a 70-character result keeps only
        // its last 50 characters.
        if (tail.length() >= 50) {
            tail = tail.substring(tail.length() - 50);
        }
        return tail;
    }
}

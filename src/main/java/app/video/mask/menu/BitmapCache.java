/*
 * Holds a pair of nullable bitmaps named src and append, with value equality, hashing and text
 * form built from both fields, so two caches with equal bitmaps compare equal.
 */
package app.video.mask.menu;

import android.graphics.Bitmap;

import app.util.StringHelpers;
import kotlin.jvm.internal.Intrinsics;

public final class BitmapCache {
    public Bitmap append;
    public Bitmap src;

    public BitmapCache() {
        // Flags value 3 sets both low bits, the two default bits read by the three-argument
        // constructor, but that constructor leaves both fields null whatever it is given.
        this(null, null, 3);
    }

    public BitmapCache(Bitmap src, Bitmap append, int flags) {
        int i = flags & 1;
        int i2 = flags & 2;
        // Both bitmaps always start out empty.
        this.src = null;
        this.append = null;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BitmapCache)) {
            return false;
        }
        BitmapCache bitmapCache = (BitmapCache) other;
        // Intrinsics.areEqual is a null-safe equals, so two caches with both fields null are
        // equal.
        return Intrinsics.areEqual(this.src, bitmapCache.src) && Intrinsics.areEqual(this.append, bitmapCache.append);
    }

    @Override
    public int hashCode() {
        Bitmap bitmap = this.src;
        int i = 0;
        // A null bitmap counts as 0, so with src null and append hashing to 5 the result is 0 * 31
        // + 5 = 5.
        int hashCode = (bitmap == null ? 0 : bitmap.hashCode()) * 31;
        Bitmap bitmap2 = this.append;
        if (bitmap2 != null) {
            i = bitmap2.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        // The text has the form BitmapCache(src=…, append=…), with each bitmap's own string or
        // null.
        StringBuilder sb = StringHelpers.newBuilder("BitmapCache(src=");
        sb.append(this.src);
        sb.append(", append=");
        sb.append(this.append);
        sb.append(')');
        return sb.toString();
    }
}

/*
 * Picks a path for a source file in the ReverseCache store. A path the store has already recorded
 * is reused when it is non-blank. Otherwise the store creates a new cache path from the source
 * path and the isVideo flag. resolveText also requires the entry to match the requested size class
 * and stamps it as used. resolveTextSimple takes the stored compress path without those steps.
 */
package app.provider;

import com.eltator.library.base.diskcache.FileLruCache;

import app.core.VideoUtils;
import app.core.common.provider.StringProvider;
import g.p.k.cache.ReverseCache;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.text.StringsKt;

public final class ReverseCachePathProvider implements StringProvider {
    @Override
    public String resolveText(String str, boolean z, int[] iArr) {
        Intrinsics.checkNotNullParameter(str, "path");
        Intrinsics.checkNotNullParameter(iArr, "size");
        FileLruCache cache = ReverseCache.ReverseCacheHolder.INSTANCE;
        List<FileLruCache.Info> findInfos = cache.findInfos(str);
        int i = 0;
        // The size array must hold at least width and height, at indexes 0 and 1. The request's
        // side of the 1080p check is computed once and compared with each entry.
        boolean isLargerThan1080p = VideoUtils.isLargerThan1080p(iArr[0], iArr[1]);
        String existsReversePath = null;
        for (FileLruCache.Info info : findInfos) {
            // && binds before ||, so an entry matches in two cases. The first is a request not
            // above 1080p with an entry that has no positive recorded width. The second is an
            // entry on the same side of the 1080p check as the request. The first match wins and
            // later entries are not examined.
            if (!isLargerThan1080p && info.width <= 0 || VideoUtils.isLargerThan1080p(info.width, info.height) == isLargerThan1080p) {
                // The matched entry gets the current time as its use stamp, and the cache index is
                // saved in the background before the entry's path is taken.
                info.used = System.currentTimeMillis();
                cache.saveAsync();
                existsReversePath = info.compress;
                break;
            }
        }
        // A matching entry whose compress path is null or blank falls back to a new cache path,
        // exactly as when nothing matched. The int i serves only as a flag.
        if (existsReversePath == null || StringsKt.isBlank(existsReversePath)) {
            i = 1;
        }
        if (i != 0) {
            String str2 = ReverseCache.ReverseCacheHolder.INSTANCE.getCachePath(str, z);
            Intrinsics.checkNotNullExpressionValue(str2, "{\n                    ReverseCache.get().createCachePath(path, isVideo)\n                }");
            return str2;
        }
        Intrinsics.checkNotNullExpressionValue(existsReversePath, "{\n                    existsReversePath\n                }");
        return existsReversePath;
    }

    @Override
    public String resolveTextSimple(String str, boolean z) {
        Intrinsics.checkNotNullParameter(str, "path");
        FileLruCache cache = ReverseCache.ReverseCacheHolder.INSTANCE;
        // No size check happens here: any non-blank compress path the cache reports for the source
        // is reused as is.
        String existsReversePath = cache.getCompressPath(str);
        int i = 0;
        if (existsReversePath == null || StringsKt.isBlank(existsReversePath)) {
            i = 1;
        }
        if (i != 0) {
            existsReversePath = cache.getCachePath(str, z);
            Intrinsics.checkNotNullExpressionValue(existsReversePath, "{\n                    ReverseCache.get().createCachePath(path, isVideo)\n                }");
            return existsReversePath;
        }
        Intrinsics.checkNotNullExpressionValue(existsReversePath, "{\n                    existsReversePath\n                }");
        return existsReversePath;
    }
}

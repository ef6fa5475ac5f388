/*
 * Exposes a block store for cacheFile, built once on first access.
 */
package app.log.meta

import android.annotation.TargetApi
import android.os.Build
import tv.danmaku.android.log.cache.DayFileMetaInitializer
import java.io.File

@TargetApi(Build.VERSION_CODES.KITKAT)
class MetaProperties(cacheFile: File, useLollipopApi: Boolean) {
    /**
     * lazy runs the initializer only on the first read.
     */
    val meta: BlockStore by lazy(DayFileMetaInitializer(this, cacheFile, useLollipopApi))
}

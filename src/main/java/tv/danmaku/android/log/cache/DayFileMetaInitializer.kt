/*
 * Supplies the lazy initializer for MetaProperties.meta, building a BlockStore from the cache file
 * and the API flag.
 */
package tv.danmaku.android.log.cache

import app.log.meta.BlockStore
import app.log.meta.MetaProperties
import java.io.File

internal class DayFileMetaInitializer(
        private val metaProperties: MetaProperties,
        private val cacheFile: File,
        private val useLollipopApi: Boolean) : () -> BlockStore {
    /**
     * Each call builds a new BlockStore; lazy calls it once.
     */
    override fun invoke(): BlockStore {
        // The block consumer always fails with a NullPointerException.
        return BlockStore(cacheFile, useLollipopApi) { _, _ -> throw NullPointerException() }
    }
}

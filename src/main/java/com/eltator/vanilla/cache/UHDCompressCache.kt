/*
 * Maps a media path to a cache file name for the COMPRESS_4K cache: an MD5 of the path as File
 * normalizes it, plus a suffix chosen by isVideo. The single cache instance is built lazily under
 * a lock.
 */
package com.eltator.vanilla.cache

import app.core.VideoUtils
import com.eltator.library.base.diskcache.FileLruCache
import com.eltator.library.base.utils.file.FileUtils
import java.io.File

class UHDCompressCache(fileName: FileUtils.FILE) : FileLruCache(fileName) {
    override fun buildFileName(path: String?, isVideo: Boolean): String? {
        if (path == null) {
            return null
        }
        val imageFile = File(path)
        // One path can hold both an .mp4 and a .png entry.
        val suffix = if (isVideo) "_compress4k.mp4" else "_compress4k.png"
        return (VideoUtils.md5String(imageFile.path)
                + suffix)
    }

    companion object {
        /** The shared cache, created on first use under a lock. */
        @JvmField
        val lazyInstance: Lazy<UHDCompressCache> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UHDCompressCache(FileUtils.FILE.COMPRESS_4K) }
        private val instance: UHDCompressCache by lazyInstance
    }

}

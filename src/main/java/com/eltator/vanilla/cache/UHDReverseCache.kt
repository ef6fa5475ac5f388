/*
 * Maps a video path to a cache file name for the REVERSE_4K cache: an MD5 of the path as File
 * normalizes it, plus one fixed .mp4 suffix, whatever isVideo says. getInstance returns one lazily
 * built shared cache.
 */
package com.eltator.vanilla.cache

import app.core.VideoUtils
import com.eltator.library.base.diskcache.FileLruCache
import com.eltator.library.base.utils.file.FileUtils
import java.io.File

class UHDReverseCache : FileLruCache {
    /**
     * The no-argument form uses the same REVERSE_4K file as the shared instance.
     */
    constructor() : super(FileUtils.FILE.REVERSE_4K) {}
    @JvmOverloads
    constructor(fileName: FileUtils.FILE) : super(fileName) {
    }

    override fun buildFileName(path: String?, isVideo: Boolean): String? {
        if (path == null) {
            return null
        }
        val imageFile = File(path)
        return (VideoUtils.md5String(imageFile.path)
                + "_reverse4k.mp4")
    }

    companion object {
        private val sharedInstance: UHDReverseCache by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UHDReverseCache(FileUtils.FILE.REVERSE_4K) }
        fun getInstance(): UHDReverseCache {
            return sharedInstance
        }
    }
}

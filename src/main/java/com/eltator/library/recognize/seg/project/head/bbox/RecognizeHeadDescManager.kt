/*
 * Keeps an in-memory index of head recognition descriptions per video path, keyed in a sorted map
 * so a frame can be looked up exactly or by its nearest neighbour within a window. Entries start
 * either as RecognizeOccupyDesc placeholders listed from ".desc" files or as descs added directly.
 * A placeholder is swapped for its parsed file on first lookup. Each public call wraps its cache
 * work in a small function object and hands it to the head FeatureGuard, while saving goes through
 * the external-files write lock instead. Lookups pass their result out through an AtomicReference,
 * since the wrapped functions only return a Boolean.
 */
package com.eltator.library.recognize.seg.project.head.bbox

import app.core.VideoUtils
import app.file.external.ExternalFilesDirectory
import app.recognize.score.FeatureGuard
import com.eltator.library.base.utils.file.FileUtils
import com.eltator.library.recognize.bean.RecognizeDesc
import com.eltator.library.recognize.bean.RecognizeOccupyDesc
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.atomic.AtomicReference

object RecognizeHeadDescManager {

    /** Write locks per path and frame under which every cache action runs. */
    @JvmField
    val lock = FeatureGuard(FeatureEnum.HEAD)

    /**
     * Outer key is the path. Inner maps are sorted so higherEntry and lowerEntry can find
     * neighbouring frames. Values may be loaded descs or unread placeholders.
     */
    @Transient
    private val descCache = ConcurrentHashMap<String, ConcurrentSkipListMap<Long, RecognizeDesc>>()

    /**
     * Reads the JSON under the external-files read lock. On success it replaces the entry in
     * cacheMap, so later lookups of that frame skip the file. The file name must contain a dot and
     * have a numeric stem, or the key parse throws.
     */
    fun readDescFromFile(
        path: String,
        cacheMap: ConcurrentSkipListMap<Long, RecognizeDesc>
    ): RecognizeDesc? {
        val f = File(path)
        val v = ExternalFilesDirectory.INSTANCE.readLocked(path, RecognizeDesc::class.java) {
            FileUtils.readJson(f, RecognizeDesc::class.java)
        }
        // A null read leaves any placeholder in place, so the next lookup tries the file again.
        if (v != null) {
            val name = f.name
            // the file name (up to the first dot) times 33333 gives the cache key
            cacheMap[name.substring(0, name.indexOf(".")).toLong() * 33333L] = v
        }
        return v
    }

    fun getRecognizeDesc(path: String, timestamp: Long): RecognizeDesc? {
        // Stays null unless the wrapped lookup sets it. It is read only after runForPathFrame
        // returns.
        val ref = AtomicReference<RecognizeDesc?>(null)
        lock.runForPathFrame(path, VideoUtils.frameIndex(timestamp), GetRecognizeDesc(descRef = ref, path = path, timestamp = timestamp))
        return ref.get()
    }

    fun getRecognizeDescAfterBy(
        path: String,
        timestamp: Long,
        mTime: Long = 1000000L
    ): RecognizeDesc? {
        val ref = AtomicReference<RecognizeDesc?>(null)
        lock.runForPathFrame(path, VideoUtils.frameIndex(timestamp), GetRecognizeDescAfterBy(descRef = ref, path = path, timestamp = timestamp, mTime = mTime))
        return ref.get()
    }

    fun getRecognizeDescBeforeBy(
        path: String,
        timestamp: Long,
        mTime: Long = 1000000L
    ): RecognizeDesc? {
        val ref = AtomicReference<RecognizeDesc?>(null)
        lock.runForPathFrame(path, VideoUtils.frameIndex(timestamp), GetRecognizeDescBeforeBy(descRef = ref, path = path, timestamp = timestamp, mTime = mTime))
        return ref.get()
    }

    /**
     * Drops the whole frame map for the path, including placeholders, under the path-level lock
     * rather than a frame lock.
     */
    fun removeRecognizeDescFromCache(path: String): Boolean {
        return lock.runForPath(path, RemoveRecognizeDescFromCache(path = path))
    }

    fun addRecognizeDescToCache(path: String, timestamp: Long, recognizeDesc: RecognizeDesc): Boolean {
        return lock.runForPathFrame(path, VideoUtils.frameIndex(timestamp),
            AddRecognizeDescToCache(path = path, timestamp = timestamp, recognizeDesc = recognizeDesc))
    }

    class AddRecognizeDescToCache(
        private val path: String,
        private val timestamp: Long,
        private val recognizeDesc: RecognizeDesc,
    ) : () -> Boolean {
        override fun invoke(): Boolean {
            val map = descCache.getOrPut(path) { ConcurrentSkipListMap<Long, RecognizeDesc>() }
            // Lookups align their timestamp the same way, so any timestamp aligning to this value
            // finds the entry. An existing placeholder or desc at that key is overwritten.
            val index = VideoUtils.alignToFrame(timestamp)
            map[index] = recognizeDesc
            return true
        }
    }

    /**
     * Writes only the file. The cache is not updated, so the new desc is seen after an add or a
     * fresh directory scan.
     */
    fun saveDesc(descFile: File, recognizeDesc: RecognizeDesc): Boolean {
        return ExternalFilesDirectory.INSTANCE.writeLockedFile(descFile, SaveDesc(descFile = descFile, recognizeDesc = recognizeDesc))
    }

    class SaveDesc(
        private val descFile: File,
        private val recognizeDesc: RecognizeDesc
    ) : () -> Boolean {
        override fun invoke(): Boolean {
            FileUtils.writeJson(descFile, recognizeDesc)
            return true
        }
    }

    fun removeAllCache(): Boolean {
        // Clears every path under the feature-wide lock.
        return lock.runForFeature(RemoveAllCache)
    }

    object RemoveAllCache : () -> Boolean {
        override fun invoke(): Boolean {
            descCache.clear()
            return true
        }
    }

    class RemoveRecognizeDescFromCache(private val path: String) : () -> Boolean {
        override fun invoke(): Boolean {
            descCache.remove(path)
            return true
        }
    }

    fun readRecognizeItemDesc(path: String?): Boolean {
        // A null path is locked and scanned as the empty string.
        val p = path ?: ""
        return lock.runForPath(p, ReadRecognizeItemDesc(descDir = File(p), path = p))
    }

    class ReadRecognizeItemDesc(
        private val descDir: File,
        private val path: String
    ) : () -> Boolean {
        override fun invoke(): Boolean {
            // The check is on the item directory, but files come from its head_desc_v1 child. If
            // that child is missing, listFiles returns null and nothing is added, though an empty
            // map is still created for the path.
            if (!descDir.isDirectory) return true
            val descMap = descCache.getOrPut(path) { ConcurrentSkipListMap<Long, RecognizeDesc>() }
            val dir = descDir.resolve("head_desc_v1")
            ExternalFilesDirectory.INSTANCE.runReadLockedFile(dir) {
                val fs = dir.listFiles { _, name ->
                    name.endsWith(".desc")
                }
                // only placeholders are cached here; the desc itself is read on first lookup
                fs?.forEach {
                    val name = it.name
                    // The ".desc" filter guarantees a dot, so this only fails on a non-numeric
                    // stem. For example, "12.desc" becomes key 12 × 33333 = 399996, matching what
                    // readDescFromFile computes from the same name.
                    val index = name.substring(0, name.indexOf(".")).toLong()
                    descMap[index * 33333L] = RecognizeOccupyDesc(
                        it
                    )
                }
            }
            return true
        }
    }

    class GetRecognizeDesc(
        private val descRef: AtomicReference<RecognizeDesc?>,
        private val path: String,
        private val timestamp: Long
    ) : () -> Boolean {
        override fun invoke(): Boolean {
            var desc: RecognizeDesc? = null
            // An exact match is needed. A missing path or frame sets the reference to null.
            val index = VideoUtils.alignToFrame(timestamp)
            descCache[path]?.also {
                desc = it[index]
                if (desc is RecognizeOccupyDesc) {
                    desc = readDescFromFile((desc as RecognizeOccupyDesc).file.path, it)
                }
            }
            this.descRef.set(desc)
            return true
        }
    }

    class GetRecognizeDescAfterBy @JvmOverloads constructor(
        private val descRef: AtomicReference<RecognizeDesc?>,
        private val path: String,
        private val timestamp: Long,
        private val mTime: Long = 1000000L
    ) : () -> Boolean {
        override fun invoke(): Boolean {
            var desc: RecognizeDesc? = null
            val index = VideoUtils.alignToFrame(timestamp)

            descCache[path]?.apply {
                // Strictly greater, so an entry at exactly index is never returned here.
                val findK = higherEntry(index)
                // A missing neighbour gives Long.MAX_VALUE, which fails the window check for any
                // smaller mTime. For example, index 100000 with the next key 1099999 gives diff
                // 999999, which is accepted under the default mTime of 1000000.
                val diff = findK?.key?.minus(index) ?: Long.MAX_VALUE
                if (diff <= mTime) {
                    desc = findK!!.value
                    if (desc is RecognizeOccupyDesc) {
                        desc = readDescFromFile((desc as RecognizeOccupyDesc).file.path, this)
                    }
                }
            }
            this.descRef.set(desc)
            return true
        }
    }

    class GetRecognizeDescBeforeBy @JvmOverloads constructor(
        private val descRef: AtomicReference<RecognizeDesc?>,
        private val path: String,
        private val timestamp: Long,
        private val mTime: Long = 1000000L
    ) : () -> Boolean {
        override fun invoke(): Boolean {
            var desc: RecognizeDesc? = null
            val index = VideoUtils.alignToFrame(timestamp)
            descCache[path]?.apply {

                // Strictly lower, mirroring the after-lookup. The distance is therefore index
                // minus key.
                val findK = lowerEntry(index)
                // A null key makes the let return Long.MAX_VALUE, so no entry is picked.
                val diff = findK?.key.let {
                    index - (it ?: return@let Long.MAX_VALUE)
                }
                if (diff <= mTime) {
                    desc = findK!!.value
                    if (desc is RecognizeOccupyDesc) {
                        desc = readDescFromFile((desc as RecognizeOccupyDesc).file.path, this)
                    }
                }
            }
            this.descRef.set(desc)
            return true
        }
    }
}

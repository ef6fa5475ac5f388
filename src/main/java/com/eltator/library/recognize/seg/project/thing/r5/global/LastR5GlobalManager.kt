/*
 * Keeps, for each item path, a FeatureGroup of category-keyed R5Point lists and stores it as JSON
 * in an R5_MEMORY file inside the item's R5 folder. Every operation runs inside itemCache and gets
 * the group from readR5PointsFromFile, which reads the file on first use and afterwards returns
 * the same in-memory instance. Writers change that shared instance and then serialize it through
 * writeGroup, so memory and file stay in step. loadIndexes, loadDesc, hasDesc and listFeatures
 * only read it. Frame lookups rely on lists being sorted, which saveFeatures and saveDesc restore
 * after each change.
 */
package com.eltator.library.recognize.seg.project.thing.r5.global

import com.google.gson.Gson
import app.recognize.save.SavePaths
import app.core.VideoUtils
import app.r5.group.FeatureGroup
import app.r5.group.R5Group
import app.r5.storage.R5Storage
import app.r5.cache.LastR5GlobalCache
import app.file.external.ExternalFilesDirectory
import com.eltator.library.base.utils.file.FileUtils
import recognize.describe.R5Point
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.NavigableSet
import java.util.TreeSet
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Every write changes the cached group and takes its JSON inside itemCache.fetchFlag, then
 * replaces R5_MEMORY under the file lock before the block returns.
 */
class LastR5GlobalManager : R5Storage {
    /**
     * Holds each item path's FeatureGroup after its first read; this class never removes entries,
     * so later reads skip the file.
     */
    private val memoryCache = R5Group()
    /**
     * Guarded by synchronized(this) in readR5PointsFromFile because HashMap is not thread-safe;
     * one ReentrantLock per item path is created on demand and never removed.
     */
    private val itemLocks = HashMap<String, ReentrantLock>()
    private val itemCache = LastR5GlobalCache()
    private val gson: Gson = Gson()

    /**
     * Returns the item's R5 folder, creating it and any parents if missing, so R5_MEMORY always
     * has a directory to be read from or written to.
     */
    private fun getR5Folder(itemPath: String): File {
        val r5Folder = SavePaths.recoR5File(itemPath)
        if (!r5Folder.exists()) {
            r5Folder.mkdirs()
        }
        return r5Folder
    }

    override fun loadIndexes(itemPath: String, category: String): NavigableSet<Int> {
        // The set is published before it is filled, and a missing category leaves it empty;
        // duplicate frames collapse, so frames 30, 10, 30 give {10, 30}.
        val results = AtomicReference<NavigableSet<Int>>()
        itemCache.fetch(itemPath, Unit::class.java) {
            val indexes = TreeSet<Int>()
            results.set(indexes)
            readR5PointsFromFile(itemPath, getR5Folder(itemPath)).getPoints(category)?.forEach { point ->
                indexes.add(point.frame)
            }
        }
        return results.get()
    }

    override fun loadFeatures(itemPath: String, category: String): List<R5Point>? {
        val r5Folder = getR5Folder(itemPath)
        val removeResult = AtomicReference<List<R5Point>?>()

        // This removes the category from the shared group and rewrites the file, so a second call
        // no longer finds that category; removeResult carries the removed value out of the block.
        itemCache.fetchFlag(itemPath) {
            val features = readR5PointsFromFile(itemPath, r5Folder)
            removeResult.set(features.features.remove(category))
            writeGroup(r5Folder, gson.toJson(features))
            true
        }

        return removeResult.get()
    }

    override fun saveFeatures(itemPath: String, category: String, r5Points: List<R5Point>) {
        val r5Folder = getR5Folder(itemPath)

        itemCache.fetchFlag(itemPath) {
            val features = readR5PointsFromFile(itemPath, r5Folder)
            // Sorts the caller's list in place before storing it, giving the order that loadDesc's
            // interval scan relies on.
            Collections.sort(r5Points)
            features.putPoints(category, r5Points)
            writeGroup(r5Folder, gson.toJson(features))
            true
        }
    }

    override fun saveDesc(itemPath: String, timestamp: Long, r5Path: String, category: String) {
        val r5Folder = getR5Folder(itemPath)

        itemCache.fetchFlag(itemPath) {
            val features = readR5PointsFromFile(itemPath, r5Folder)
            var points = features.getPoints(category)
            if (points == null) {
                points = mutableListOf()
                features.putPoints(category, points)
            }

            var find = false
            // Matches on the exact frame from VideoUtils.frameIndex; a hit only replaces r5Path,
            // so the list order is unchanged and no re-sort is needed.
            for (feature in points) {
                if (feature.frame == VideoUtils.frameIndex(timestamp)) {
                    feature.r5Path = r5Path
                    find = true
                    break
                }
            }
            // A new frame is appended and the list is then re-sorted with R5Point's natural
            // ordering.
            if (!find) {
                points.add(R5Point(VideoUtils.frameIndex(timestamp), r5Path))
                points.sort()
            }
            writeGroup(r5Folder, gson.toJson(features))
            true
        }
    }

    override fun loadDesc(itemPath: String, timestamp: Long, category: String): R5Point? =
        itemCache.fetch(itemPath, R5Point::class.java) {
            val r5Folder = getR5Folder(itemPath)
            val features = readR5PointsFromFile(itemPath, r5Folder)
            val points = features.getPoints(category)
            if (points == null) return@fetch null

            var point: R5Point? = null
            // Timestamp converted to a frame index
            val idxFrame = timestamp / 33333L
            val size = points.size
            // Picks the point whose frame starts the interval containing idxFrame: with frames [0,
            // 10, 20], idxFrame 15 gives the point at 10. With a single point, an idxFrame before
            // its frame yields null.
            when {
                size == 1 -> {
                    if (idxFrame < points[0].frame) return@fetch null
                    point = points[0]
                }

                size > 1 -> {
                    for (i in 1..<size) {
                        val p1 = points[i - 1]
                        val p2 = points[i]
                        if (p1.frame <= idxFrame && idxFrame < p2.frame) {
                            point = p1
                            break
                        }
                    }
                }
            }
            // When no adjacent pair brackets idxFrame, for example idxFrame 25 with frames [0, 10,
            // 20], the last point is returned.
            if (point != null) {
                return@fetch point
            }
            points[points.size - 1]
        }

    override fun hasDesc(itemPath: String, timestamp: Long, category: String): Boolean =
        itemCache.fetch(itemPath, Boolean::class.java) {
            val r5Folder = getR5Folder(itemPath)
            val features = readR5PointsFromFile(itemPath, r5Folder)
            val points = features.getPoints(category)
            // This is an exact-frame test, unlike loadDesc, which also accepts earlier frames; a
            // missing category gives false.
            return@fetch points != null && points.any { it.frame == VideoUtils.frameIndex(timestamp) }
        }!!

    override fun listFeatures(itemPath: String, category: String): List<R5Point>? {
        val ref = AtomicReference<List<R5Point>>()
        itemCache.fetch(itemPath, Unit::class.java) {
            val r5Folder = getR5Folder(itemPath)
            val features = readR5PointsFromFile(itemPath, r5Folder)
            features.getPoints(category)?.let {
                // Copies the list so that adding to or removing from the returned list does not
                // reach the cached group; the result is null when the category is absent.
                ref.set(ArrayList(it))
            }
        }
        return ref.get()
    }

    private fun writeGroup(r5Folder: File, json: String) {
        val globalFile = File(r5Folder, "R5_MEMORY")
        // Replaces the whole file with the serialized group under the directory's write lock. A
        // failed write is only printed, so the in-memory group can then differ from disk.
        ExternalFilesDirectory.INSTANCE.writeLockedFile(globalFile) {
            try {
                FileOutputStream(globalFile).use { fos -> fos.write(json.toByteArray()) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            true
        }
    }

    // One lock per item path; the group is read from disk once and then kept in memory
    private fun readR5PointsFromFile(itemPath: String, r5Folder: File): FeatureGroup {
        val lock: ReentrantLock
        // Only the map lookup is synchronized on the manager. The file read happens under the
        // per-path lock, so different items can load in parallel while each item is read from disk
        // once.
        synchronized(this) {
            lock = itemLocks.getOrPut(itemPath) { ReentrantLock() }
        }

        lock.withLock {
            val cached = memoryCache.groups[itemPath]
            if (cached != null) return cached

            val globalFile = File(r5Folder, "R5_MEMORY")
            val features = ExternalFilesDirectory.INSTANCE.readLockedFile(globalFile, FeatureGroup::class.java) {
                FileUtils.readJson(globalFile, FeatureGroup::class.java)
            }
            // A null result from the locked read becomes an empty group, which is cached like any
            // other and filled by the next write.
            val result = features ?: FeatureGroup()
            memoryCache.groups[itemPath] = result
            // Returns the cached instance itself, so callers' edits change memoryCache directly
            // before writeGroup persists them.
            return result
        }
    }

}

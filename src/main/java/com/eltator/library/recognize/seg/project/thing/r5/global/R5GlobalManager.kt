/*
 * Keeps, for each item path, lists of R5 points grouped by category in a FeatureGroup that is read
 * once from the "R5_MANA" JSON file in the item's folder and then held in memory. Each operation
 * resolves the folder with getR5Folder, then fetches the group through getFeatureGroup under a
 * per-name lock. Writes run inside cache.fetchFlag and rewrite the whole group as JSON after every
 * change; reads run inside cache.fetch. Points in a category are sorted when stored or appended,
 * which is the order loadDesc's range search depends on.
 */
package com.eltator.library.recognize.seg.project.thing.r5.global

import app.file.external.ExternalFilesDirectory
import app.recognize.save.SavePaths
import recognize.describe.R5Point
import app.r5.cache.R5GlobalCache
import app.r5.group.FeatureGroup
import app.r5.group.R5Group
import app.r5.storage.R5Storage
import app.core.VideoUtils
import com.google.gson.Gson
import com.eltator.library.base.utils.file.FileUtils
import java.io.File
import java.io.FileOutputStream
import java.util.NavigableSet
import java.util.TreeSet
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class R5GlobalManager : R5Storage {
    val cache = R5GlobalCache()

    val gson = Gson()

    private val store = R5Group()


    /**
     * One lock per name, created on first request and never removed; the plain HashMap is only
     * touched inside getLock's synchronized block.
     */
    val locks: MutableMap<String, ReentrantLock> = HashMap()

    fun getLock(name: String): ReentrantLock {
        // Holding the monitor makes getOrPut atomic, so two threads asking for the same name
        // always receive the same lock.
        synchronized(this) {
            //如果没有新建一个
            return locks.getOrPut(name, { ReentrantLock() })
        }
    }

    /**
     * Loads the group from disk only on the first call for a name; later calls return the same
     * cached object, so changes made by any caller are visible to all before they are written.
     */
    fun getFeatureGroup(fileName: String, r5Folder: File): FeatureGroup {

        val lock = getLock(fileName)
        lock.withLock {
            var get = store.groups.get(fileName)
            if (get == null) {
                val r5File = File(r5Folder, "R5_MANA")
                get = ExternalFilesDirectory.INSTANCE.readLockedFile(r5File, FeatureGroup::class.java) {
                    FileUtils.readJson(r5File, FeatureGroup::class.java)
                }

                // A null read result caches an empty group, so later calls do not retry the read.
                if (get == null) {
                    get = FeatureGroup()
                }
                store.groups.put(fileName, get)
            }
            return get
        }

    }

    override fun saveFeatures(
        itemPath: String,
        category: String,
        r5Points: MutableList<R5Point>
    ) {
        val r5Folder = getR5Folder(itemPath)

        cache.fetchFlag(itemPath) {

            var get = getFeatureGroup(itemPath, r5Folder)

            // Sorts the caller's list in place before handing it to the group.
            r5Points.sort()

            get.putPoints(category, r5Points)

            writeGroup(r5Folder, gson.toJson(get))
            true
        }
    }

    override fun loadFeatures(itemPath: String, category: String): MutableList<R5Point>? {
        val r5Folder = getR5Folder(itemPath)

        val dst: AtomicReference<MutableList<R5Point>> = AtomicReference()

        cache.fetchFlag(itemPath) {

            var get = getFeatureGroup(itemPath, r5Folder)

            // Removes the category and persists the removal, so a second call for the same
            // category returns null.
            dst.set(get.features.remove(category))
            writeGroup(r5Folder, gson.toJson(get))
            true
        }
        return dst.get()
    }


    override fun saveDesc(itemPath: String, timestamp: Long, r5Path: String, category: String) {
        val r5Folder = getR5Folder(itemPath)

        cache.fetchFlag(itemPath) {

            var get = getFeatureGroup(itemPath, r5Folder)

            var list = get.getPoints(category)
            if (list == null) {
                list = ArrayList()
                get.putPoints(category, list)
            }
            var match = false
            // Matches on the frame index of the timestamp: an existing point only has its path
            // replaced, otherwise a new point is appended and the list re-sorted.
            for (r5Point in list) {
                if (r5Point.frame == VideoUtils.frameIndex(timestamp)) {
                    r5Point.r5Path = r5Path
                    match = true
                    break
                }
            }

            if (!match) {
                list.add(R5Point(VideoUtils.frameIndex(timestamp), r5Path))
                list.sort()
            }

            writeGroup(r5Folder, gson.toJson(get))
            true
        }
    }

    /**
     * Overwrites the whole file with the given JSON; write errors are only printed, and the block
     * still returns true.
     */
    private fun writeGroup(r5Folder: File, json: String) {
        val r5File = File(r5Folder, "R5_MANA")
        ExternalFilesDirectory.INSTANCE.writeLockedFile(r5File) {
            try {
                FileOutputStream(r5File).use { fileOutputStream -> fileOutputStream.write(json.toByteArray()) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            true
        }
    }

    override fun listFeatures(itemPath: String, category: String): MutableList<R5Point>? {
        val result = AtomicReference<MutableList<R5Point>>()

        // The fetch result is unused, so the value is passed out through the AtomicReference; a
        // copy is returned so callers cannot change the cached list.
        cache.fetch(itemPath, Unit::class.java) {
            val r5Folder = getR5Folder(itemPath)
            val get = getFeatureGroup(itemPath, r5Folder)

            val r5 = get.getPoints(category)
            if (r5 != null) {
                result.set(ArrayList(r5))
            } else {
                null
            }
        }

        return result.get()
    }


    override fun hasDesc(itemPath: String, timestamp: Long, category: String): Boolean {
        // The lambda always yields a Boolean, which the trailing !! depends on.
        return cache.fetch(itemPath, Boolean::class.java) {
            val r5Folder = getR5Folder(itemPath)

            val get = getFeatureGroup(itemPath, r5Folder)

            val r5Points = get.getPoints(category)
            if (r5Points == null) {
                false
            } else {
                r5Points.firstOrNull {
                    it.frame == VideoUtils.frameIndex(timestamp)
                } != null

            }
        }!!
    }

    override fun loadDesc(itemPath: String, timestamp: Long, category: String): R5Point? {
        return cache.fetch(itemPath, R5Point::class.java) {
            val r5Folder = getR5Folder(itemPath)

            val get = getFeatureGroup(itemPath, r5Folder)

            val r5Points = get.getPoints(category)

            if (r5Points == null) {
                null
            } else {
                // timestamp converted to a frame number
                val frameNumber = timestamp / 33333

                val match: R5Point
                // With a single point it is returned only when the frame is at or after that
                // point's frame, otherwise null.
                if (r5Points.size == 1) {
                    if (frameNumber >= r5Points[0].frame) {
                        match = r5Points[0]
                    } else {
                        return@fetch null
                    }
                } else {
                    var picked: R5Point? = null
                    val len = r5Points.size
                    // Finds the pair whose range [pre, later) holds the frame; for frames [0, 10,
                    // 20], frame 15 picks 10, while frame 25, or a frame before 0, matches no pair
                    // and gets 20 from the fallback.
                    for (i in 1 until len) {
                        val pre = r5Points.get(i - 1)
                        val later = r5Points[i]

                        if (pre.frame <= frameNumber && frameNumber < later.frame) {
                            picked = pre
                            break
                        }

                    }
                    // no range matched: fall back to the last point
                    match = picked ?: r5Points.last()
                }

                match
            }
        }
    }

    override fun loadIndexes(itemPath: String, category: String): NavigableSet<Int> {
        val result = AtomicReference<NavigableSet<Int>>()

        cache.fetch(itemPath, Unit::class.java) {
            // The set is published before the lookup, so a missing category yields an empty set.
            val set = TreeSet<Int>()
            result.set(set)

            val r5Folder = getR5Folder(itemPath)

            val get = getFeatureGroup(itemPath, r5Folder)

            val r5Points = get.getPoints(category)
            if (r5Points != null) {
                for (r5Point in r5Points) {
                    set.add(r5Point.frame)
                }
            }

        }
        return result.get()
    }


    /**
     * Called at the start of every public operation, so the folder exists before any read or
     * write.
     */
    fun getR5Folder(fileName: String): File {
        val r5Folder = SavePaths.recoR5File(fileName)
        if (!r5Folder.exists()) {
            r5Folder.mkdirs()
        }
        return r5Folder
    }
}

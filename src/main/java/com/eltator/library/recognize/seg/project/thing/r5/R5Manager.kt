/*
 * Reads and writes descriptive records for an item and category at two levels, R5 and LastR5, each
 * with its own cache and global index manager, plus one shared file manager. Most calls build a
 * cache key from the literal level prefix, the item path with slashes turned into dashes, and the
 * category. They run their work inside the matching cache call, and a lambda returning false means
 * nothing was found. Writes build a storage key with the file manager and record it in the global
 * manager. Reads look up an index entry, then load the mask file that entry points to.
 */
package com.eltator.library.recognize.seg.project.thing.r5

import com.eltator.library.recognize.seg.project.thing.r5.file.R5FileManager
import com.eltator.library.recognize.seg.project.thing.r5.global.LastR5GlobalManager
import com.eltator.library.recognize.seg.project.thing.r5.global.R5GlobalManager
import app.r5.cache.LastR5Cache
import app.r5.cache.R5Cache
import recognize.describe.DescribeInfo
import recognize.describe.DescribeStore
import recognize.describe.R5Point
import java.util.NavigableSet
import java.util.TreeSet
import java.util.concurrent.atomic.AtomicReference

/**
 * R5信息管理类
 *
 * 按素材路径和分类读写R5与LastR5信息，所有访问都经过对应缓存的加锁方法。
 * 帧序号与时间戳之间按33333换算。
 */
class R5Manager : DescribeStore {

    /**
     * Holds the R5 entries, under keys starting "R5/" or passed to fetch as item, category and
     * frame.
     */
    private val r5Cache = R5Cache()
    /**
     * Holds the LastR5 entries, under keys starting "LastR5/" or passed to fetch as item, category
     * and frame.
     */
    private val lastR5Cache = LastR5Cache()

    private val r5GlobalManager = R5GlobalManager()
    private val lastR5GlobalManager = LastR5GlobalManager()

    /**
     * Shared by both levels; the last argument of buildPath and buildKey, "memory" for LastR5 or
     * "iframe" for R5, tells them apart.
     */
    private val r5FileManager = R5FileManager()

    /**
     * 复制LastR5信息到另一分类
     * @param itemPath 素材路径
     * @param fromCategory 原分类
     * @param toCategory 目标分类
     */
    override fun clearDescribes(itemPath: String, fromCategory: String, toCategory: String) {
        // The two keys differ only in category; for item "a/b", categories "x" and "y" they are
        // "LastR5/a-b/x" and "LastR5/a-b/y".
        lastR5Cache.copyLocked("LastR5/${itemPath.replace("/", "-")}/$fromCategory", "LastR5/${itemPath.replace("/", "-")}/$toCategory") {
            // Stops with false before saving anything when the source category has no listed
            // features.
            val indices = lastR5GlobalManager.listFeatures(itemPath, fromCategory)
                ?: return@copyLocked false

            val newIndices = indices.map {
                // Each point keeps its frame but gets a new path built from the frame turned back
                // into a timestamp, e.g. frame 3 gives 99999.
                val path = r5FileManager.buildPath(
                    itemPath, it.frame * 33333L, fromCategory, toCategory, "memory"
                )
                return@map R5Point(it.frame, path)
            }
            // Only the target category is written; the source entries are left in place.
            lastR5GlobalManager.saveFeatures(itemPath, toCategory, newIndices)
            return@copyLocked true
        }
    }

    override fun removeCategory(itemPath: String, category: String) {
        lastR5Cache.writeLocked("LastR5/${itemPath.replace("/", "-")}/$category") {
            // Returns false, with nothing saved, when the category has no features.
            val indices = lastR5GlobalManager.loadFeatures(itemPath, category)
                ?: return@writeLocked false

            // Hands the loaded LastR5 features to the file manager's saveRecords for this
            // category.
            r5FileManager.saveRecords(itemPath, category, indices)
            return@writeLocked true
        }
    }

    /**
     * 复制R5信息到另一分类
     * @param itemPath 素材路径
     * @param fromCategory 原分类
     * @param toCategory 目标分类
     */
    override fun moveCategory(itemPath: String, fromCategory: String, toCategory: String) {
        r5Cache.copyLocked("R5/${itemPath.replace("/", "-")}/$fromCategory", "R5/${itemPath.replace("/", "-")}/$toCategory") {
            // Same flow as clearDescribes, but on the R5 cache and global manager, with "iframe"
            // paths.
            val indices = r5GlobalManager.listFeatures(itemPath, fromCategory)
                ?: return@copyLocked false

            val newIndices = indices.map {
                val path = r5FileManager.buildPath(
                    itemPath, it.frame * 33333L, fromCategory, toCategory, "iframe"
                )
                return@map R5Point(it.frame, path)
            }
            // Passes a mutable copy of the new points, where clearDescribes passes the mapped list
            // as is.
            r5GlobalManager.saveFeatures(itemPath, toCategory, newIndices.toMutableList())
            return@copyLocked true
        }
    }

    override fun listFrames(itemPath: String, category: String): NavigableSet<Int> {
        // The read result is handled as a NavigableSet of frame indexes, and a null result becomes
        // an empty TreeSet.
        return (r5Cache.readLocked("R5/${itemPath.replace("/", "-")}/$category", NavigableSet::class.java) {
            return@readLocked r5GlobalManager.loadIndexes(itemPath, category)
        } ?: TreeSet<Int>()) as TreeSet<Int>
    }

    /**
     * 存储LastR5信息
     * @param itemPath 素材路径
     * @param r5Info R5信息
     * @param category 分类
     * @return 保存的R5文件路径
     */
    override fun saveDescribe(itemPath: String, r5Index: Long, r5Info: DescribeInfo, category: String): String {
        // Lets the locked lambda hand the built key back to this method.
        val key = AtomicReference<String>()
        // Integer division rounds down, so an r5Index of 70000 gives frame 2 and the lock key ends
        // in "/memory_2".
        val frame = (r5Info.r5Index / 33333).toInt()
        lastR5Cache.writeLocked("LastR5/${itemPath.replace("/", "-")}/$category" + "/memory_$frame") {
            key.set(r5FileManager.buildKey(itemPath, r5Info.r5Index, category, r5Info.describe, "memory"))
            lastR5GlobalManager.saveDesc(itemPath, r5Info.r5Index, key.get(), category)
            return@writeLocked true
        }
        // Returns the key stored inside the lambda.
        return key.get()
    }

    /**
     * 存储R5信息
     * @param itemPath 素材路径
     * @param timestamp 时间戳
     * @param r5Info R5信息
     * @param category 分类
     * @return 保存的R5文件路径
     */
    override fun saveDescribeInfo(itemPath: String, timestamp: Long, r5Info: DescribeInfo, category: String): String {
        val key = AtomicReference<String>()
        // Locks one frame, not the whole category; a timestamp of 100000 gives ".../3".
        r5Cache.writeLocked("R5/${itemPath.replace("/", "-")}/$category/${(timestamp / 33333).toInt()}") {
            // The same key is saved to the global index and returned to the caller.
            key.set(r5FileManager.buildKey(itemPath, timestamp, category, r5Info.describe, "iframe"))
            r5GlobalManager.saveDesc(itemPath, timestamp, key.get(), category)
            return@writeLocked true
        }
        return key.get()
    }

    override fun loadDescribe(itemPath: String, timestamp: Long, category: String): DescribeInfo? {
        try {
            // Any exception from the lookup, the mask load or the cache is caught below and ends
            // as null, the same as a miss.
            val frame = (timestamp / 33333).toInt()
            return lastR5Cache.fetch(itemPath, category, frame, DescribeInfo::class.java) {
                val index = lastR5GlobalManager.loadDesc(itemPath, timestamp, category) ?: return@fetch null
                val mask = r5FileManager.loadMask(index.r5Path)
                // The returned timestamp comes from the stored frame, not the request: frame 3
                // gives 99999 even if 100000 was asked.
                return@fetch if (mask != null) DescribeInfo(mask, index.frame * 33333L) else null
            }
        } catch (e: Exception) { }
        // Reached after a caught exception.
        return null
    }

    /**
     * 读取R5信息
     * @param itemPath 素材路径
     * @param timestamp 时间戳
     * @param category 分类
     * @return R5信息，未找到时返回null
     */
    override fun loadLatestDescribe(itemPath: String, timestamp: Long, category: String): DescribeInfo? {
        // Unlike loadDescribe, exceptions here are not caught and reach the caller.
        return r5Cache.fetch(itemPath, category, (timestamp / 33333).toInt(), DescribeInfo::class.java) {
            val index = r5GlobalManager.loadDesc(itemPath, timestamp, category) ?: return@fetch null
            val mask = r5FileManager.loadMask(index.r5Path)
            // A missing mask file yields null even when the index entry exists.
            return@fetch if (mask != null) DescribeInfo(mask, index.frame * 33333L) else null
        }
    }

    /**
     * 删除某分类下的全部R5信息
     * @param itemPath 素材路径
     * @param category 分类
     */
    override fun deleteItem(itemPath: String, category: String) {
        r5Cache.writeLocked("R5/${itemPath.replace("/", "-")}/$category") {
            // Returns false, with nothing saved, when the category has no R5 features.
            val indices = r5GlobalManager.loadFeatures(itemPath, category)
                ?: return@writeLocked false

            // Hands the loaded R5 features to the file manager's saveRecords for this category.
            r5FileManager.saveRecords(itemPath, category, indices)
            return@writeLocked true
        }
    }

    /**
     * R5信息是否已经存在
     * @param itemPath 素材路径
     * @param timestamp 时间戳
     * @param category 分类
     * @return 信息是否已经存在
     */
    override fun hasDescribe(itemPath: String, timestamp: Long, category: String): Boolean {
        // Fetched by frame, so timestamps in the same 33333 step share one cached answer.
        return r5Cache.fetch(itemPath, category, (timestamp / 33333).toInt(), Boolean::class.java) {
            return@fetch r5GlobalManager.hasDesc(itemPath, timestamp, category)
        }!!
    }

    // A thing category's describes: the R5 records of its I-frames (the "describe") and the LastR5
    // records of its frames (the "describe file"). VersaSegThingManager drops or moves both with
    // the category's masks.

    fun removeDescribe(itemPath: String, category: String) = deleteItem(itemPath, category)

    /**
     * Maps to the LastR5 call, removeCategory.
     */
    fun removeDescribeFile(itemPath: String, category: String) = removeCategory(itemPath, category)

    /**
     * Maps to the R5 copy, which builds "iframe" paths.
     */
    fun moveDescribe(itemPath: String, fromCategory: String, toCategory: String) =
        moveCategory(itemPath, fromCategory, toCategory)

    /**
     * Maps to clearDescribes, the LastR5 copy with "memory" paths.
     */
    fun moveDescribeFile(itemPath: String, fromCategory: String, toCategory: String) =
        clearDescribes(itemPath, fromCategory, toCategory)
}

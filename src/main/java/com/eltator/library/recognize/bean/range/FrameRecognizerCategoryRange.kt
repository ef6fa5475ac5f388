/*
 * Extends the category range with frameRecordMap, a second sorted map from snapped frame times to
 * label strings kept beside the category map. A labelled change stores the label. When the new
 * categories also carry a CUSTOM value, every labelled frame sharing that value is handed to
 * FeatureLogger on a background executor. diffImportantFrame compares two ranges' label maps into
 * add, delete and replace sets. reset and deepCopy copy the labels too, mapIFrames renames labels,
 * and reverse mirrors both maps around a snapped duration.
 */
package com.eltator.library.recognize.bean.range

import app.core.common.provider.ExecutorProvider
import app.core.common.provider.FeatureLogger
import app.core.common.provider.TimeProvider
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.TreeMap
import java.util.concurrent.ConcurrentSkipListMap

class FrameRecognizerCategoryRange(path: String, rangeMap: ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> = ConcurrentSkipListMap()) : ConRecognizerCategoryRange(path, rangeMap) {
    /**
     * Maps a frame start time to its label; it is written only when a label is given, and equals
     * and hashCode include it.
     */
    val frameRecordMap = ConcurrentSkipListMap<Long, String>()

    /** The categories from frame l on, without a label. */
    fun changeFrameCategory(l: Long, to: Map<FeatureEnum, String>) = changeFrameCategory(l, null, to)

    override fun changeFrameCategory(l: Long, label: String?, categoryMap: Map<FeatureEnum, String>) {
        // The base call stores and merges the categories before any label is recorded.
        super.changeFrameCategory(l, label, categoryMap)
        val i = l / TimeProvider.provider.instance.startTime
        val currentTimes = i * TimeProvider.provider.instance.startTime

        // Without a label only the category map changes and nothing is logged.
        label ?: return
        frameRecordMap[currentTimes] = label

        // Logging happens only when the new categories include a CUSTOM value.
        val customLabel = categoryMap[FeatureEnum.CUSTOM] ?: return
        val floatTreeMap = TreeMap<Int, String>()
        for ((key, value) in frameRecordMap.entries) {
            val category: Map<FeatureEnum, String> = getCategories(key) ?: continue
            val category2 = category[FeatureEnum.CUSTOM] ?: continue
            // Keys become frame indices: with startTime 40, key 120 gives index 3, mapped to that
            // frame's label.
            if (category2 == customLabel) floatTreeMap[(key / TimeProvider.provider.instance.startTime).toInt()] = value
        }
        // The map is built on the calling thread and not touched afterwards, so the task logs a
        // finished snapshot.
        ExecutorProvider.provider.lazyService.value!!.executor.execute {
            FeatureLogger.provider.lazyService.value!!.logFeature(mPath, FeatureEnum.CUSTOM, customLabel, floatTreeMap)
        }
    }

    suspend inline fun diffImportantFrame(range: FrameRecognizerCategoryRange, crossinline addBlock: suspend CoroutineScope.(frameLableRecord: TreeMap<Long, String>) -> Unit,
                                          crossinline deleteBlock: suspend CoroutineScope.(frameLableRecord: TreeMap<Long, String>) -> Unit,
                                          crossinline replaceBlock: suspend CoroutineScope.(frameLableRecord: TreeMap<Long, String>) -> Unit) {
        withContext(Dispatchers.Default) {
            // A range equal to this one by equals, including this one itself, ends here without
            // calling any block.
            if (range == this@FrameRecognizerCategoryRange) return@withContext
            val frameRecordMap = this@FrameRecognizerCategoryRange.frameRecordMap
            val otherFrameRecordMap = range.frameRecordMap

            // Example: this {0:a, 40:b} against range {40:c, 80:d} gives add {80:d}, delete {0:a}
            // and replace {40:c}.
            val addRecord = TreeMap<Long, String>()
            for ((key, value) in otherFrameRecordMap) {
                if (!frameRecordMap.containsKey(key)) {
                    addRecord[key] = value
                }
            }

            val deleteRecord = TreeMap<Long, String>()
            val replaceRecord = TreeMap<Long, String>()
            for ((key, value) in frameRecordMap) {
                val targetValue = otherFrameRecordMap[key]
                if (targetValue == null) {
                    deleteRecord[key] = value
                    continue
                }
                if (targetValue != value) {
                    // A replacement carries range's label, not this one's.
                    replaceRecord[key] = targetValue
                }
            }

            // Blocks run in the order add, delete, replace, each only when its set is non-empty,
            // inside the Default dispatcher's scope.
            if (addRecord.isNotEmpty()) {
                addBlock(this, addRecord)
            }
            if (deleteRecord.isNotEmpty()) {
                deleteBlock(this, deleteRecord)
            }
            if (replaceRecord.isNotEmpty()) {
                replaceBlock(this, replaceRecord)
            }
        }
    }

    override fun deepCopy(): FrameRecognizerCategoryRange {
        val deepCopy = FrameRecognizerCategoryRange(mPath)
        deepCopy.reset(this)
        return deepCopy
    }

    override fun reset(range: ICategoryRange?) {
        super.reset(range)
        // Resetting from itself stops here, before the clear would empty the labels; a null or
        // non-frame range leaves the labels empty.
        if (range == this) return
        this.frameRecordMap.clear()
        if(range is FrameRecognizerCategoryRange) {
            range.frameRecordMap.forEach {
                frameRecordMap[it.key] = it.value
            }
        }
    }

    /**
     * Each label found as a key in map is replaced by that key's value; other labels stay, and
     * frame times are unchanged.
     */
    fun mapIFrames(map: Map<String, String>) {
        val keyValueMap = HashMap<Long, String>()
        frameRecordMap.forEach {
            if (map.containsKey(it.value)) {
                keyValueMap[it.key] = map[it.value]!!
            } else {
                keyValueMap[it.key] = it.value
            }
        }
        frameRecordMap.clear()
        frameRecordMap.putAll(keyValueMap)
    }

    fun reverse(duration: Long, addHuman: Boolean, addHead: Boolean) {
        // Each key k becomes d - k, where d is the duration snapped down to a frame start: with
        // startTime 40 and duration 130, d is 120, so frame 40 moves to 80.
        val i = duration / TimeProvider.provider.instance.startTime
        val d = i * TimeProvider.provider.instance.startTime

        val hashMap = ConcurrentSkipListMap<Long, String>()
        frameRecordMap.forEach {
            try {
                // The new label is the new time joined to the label's second separator-split
                // segment. A label with no separator throws on [1], so that frame is dropped once
                // the old map is cleared.
                hashMap[d - it.key] = (d - it.key).toString() + File.separator + it.value.split(File.separator)[1]
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        frameRecordMap.clear()
        frameRecordMap.putAll(hashMap)

        val hashMap2 = ConcurrentSkipListMap<Long, Map<FeatureEnum, String>>()
        // Category keys are mirrored the same way, so keys above d become negative.
        rangeMap.forEach {
            hashMap2[d - it.key] = it.value
        }

        // If no category starts at 0 after mirroring, a HUMAN entry is added there; when that
        // happens, the addHead check finds key 0 and adds nothing.
        if (addHuman && !hashMap2.containsKey(0)) {
            val put = HashMap<FeatureEnum, String>()
            put[FeatureEnum.HUMAN] = FeatureEnum.HUMAN.name
            hashMap2[0L] = put
        }

        if (addHead && !hashMap2.containsKey(0)) {
            val put = HashMap<FeatureEnum, String>()
            put[FeatureEnum.HEAD] = FeatureEnum.HEAD.name
            hashMap2[0L] = put
        }


        // The category map is replaced as a whole, with no mergeSameCategories call.
        rangeMap.clear()
        rangeMap.putAll(hashMap2)
    }

    override fun equals(other: Any?): Boolean {
        // Ranges are equal only when the base comparison and the label maps both match.
        if (!super.equals(other)) return false
        if (other !is FrameRecognizerCategoryRange) return false
        if (frameRecordMap != other.frameRecordMap) return false
        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + frameRecordMap.hashCode()
        return result
    }


    override fun toString(): String {
        return "RecognizerCategoryRange(rangesMap=$rangeMap, frameRecordMap=$frameRecordMap)"
    }
}

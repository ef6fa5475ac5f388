/*
 * Keeps a sorted map from frame start times to per-feature category strings, held in the base
 * range's rangeMap. changeFrameCategory snaps a time down to a multiple of TimeProvider's
 * startTime, stores the categories under that key and then calls mergeSameCategories.
 * replaceCategory feeds another range's entries, with one category value swapped, through that
 * same call. deepCopy builds a fresh range on the same path and fills it through reset.
 */
package com.eltator.library.recognize.bean.range

import app.core.common.provider.TimeProvider
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import java.util.concurrent.ConcurrentSkipListMap

open class ConRecognizerCategoryRange(path: String, rangeMap: ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> = ConcurrentSkipListMap()) : AbsRecognizerCategoryRange(path, rangeMap) {
    override fun deepCopy(): ConRecognizerCategoryRange {
        val deepCopy = ConRecognizerCategoryRange(mPath)
        deepCopy.reset(this)
        return deepCopy
    }

    open fun changeFrameCategory(l: Long, label: String? = null, categoryMap: Map<FeatureEnum, String>) {
        require(l >= 0)
        // Snap the time to the start of its frame
        val i = l / TimeProvider.provider.instance.startTime
        // With startTime 40 and l 95, i is 2 and the key is 80; label is not used at this level,
        // and a startTime of 0 throws ArithmeticException.
        val currentTimes = i * TimeProvider.provider.instance.startTime
        rangeMap[currentTimes] = categoryMap
        mergeSameCategories()
    }

    /**
     * Copies each entry of srcRange, swaps srcCategory for targetCategory under any feature, and
     * writes the copy here through changeFrameCategory with no label. Overrides therefore run, and
     * mergeSameCategories runs once per entry.
     */
    fun replaceCategory(srcRange: ConRecognizerCategoryRange, srcCategory: String, targetCategory: String) {
        val keySet: Set<Map.Entry<Long, Map<FeatureEnum, String>>> = srcRange.rangeMap.entries
        for ((key, value) in keySet) {
            val hashMap = HashMap<FeatureEnum, String>()
            hashMap.putAll(value)

            for ((key1, value1) in value.entries) {
                if(srcCategory == value1) {
                    hashMap[key1] = targetCategory
                }
            }

            changeFrameCategory(key, categoryMap = hashMap)
        }
    }


}

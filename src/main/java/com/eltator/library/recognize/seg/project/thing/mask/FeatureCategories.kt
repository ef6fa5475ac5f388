/*
 * Maps a path string to its list of feature-and-string pairs in a serializable holder;
 * putCategories replaces any list already stored for that path, and getCategories returns null for
 * unknown paths.
 */
package com.eltator.library.recognize.seg.project.thing.mask

import android.util.Pair
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import java.io.Serializable
import java.util.HashMap

data class FeatureCategories(private val datas: MutableMap<String, List<Pair<FeatureEnum, String>>> = HashMap()) :
    Serializable {
    fun getCategories(path: String): List<Pair<FeatureEnum, String>>? {
        return datas[path]
    }

    fun putCategories(path: String, categories: List<Pair<FeatureEnum, String>>) {
        datas[path] = categories
    }
}

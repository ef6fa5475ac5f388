/*
 * Holds an MKN package's name and URLs plus an optional mutable map of local materials; the
 * no-argument copy() gives an instance whose map is detached from this one.
 */
package com.eltator.vanilla.template.business.model

import java.io.Serializable

data class MKNPackageInfo(
    val packageName: String,
    val originVideoUrl: String,
    val mknUrl: String,
    val mknAttachedUrl: String,
    var localMaterialMapping: MutableMap<String, String>? = null,
    val isDev: Boolean? = false
) : Serializable {
    fun copy(): MKNPackageInfo {
        // Copying into a fresh map keeps later edits to the copy's mapping from reaching this
        // instance; a null mapping becomes an empty map, not null.
        val copyMappings = mutableMapOf<String, String>()
        localMaterialMapping?.forEach { (key, value) ->
            copyMappings[key] = value
        }
        // isDev is not passed here, so the copy always takes its default of false.
        return MKNPackageInfo(packageName, originVideoUrl, mknUrl, mknAttachedUrl, copyMappings)
    }
}

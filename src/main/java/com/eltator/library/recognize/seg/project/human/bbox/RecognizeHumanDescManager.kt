/*
 * Holds the shared per-path desc cache that every action reads or changes, and readDescFromFile,
 * which turns a placeholder into a parsed desc. Each path maps to a ConcurrentSkipListMap ordered
 * by timestamp key, and the before and after lookups rely on that order.
 */
package com.eltator.library.recognize.seg.project.human.bbox

import app.recognize.score.FeatureGuard
import app.file.external.ExternalFilesDirectory
import com.eltator.library.base.utils.file.FileUtils
import com.eltator.library.recognize.bean.RecognizeDesc
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap

object RecognizeHumanDescManager {

    @JvmField
    val humanFeature = FeatureGuard(FeatureEnum.HUMAN)

    @JvmField
    @Transient
    val descCache = ConcurrentHashMap<String, ConcurrentSkipListMap<Long, RecognizeDesc>>()

    /**
     * The key is rebuilt from the file name instead of being passed in. It uses the same formula
     * as ReadItemDescAction, so the parsed desc lands on the placeholder's key. A null read leaves
     * the placeholder as it was.
     */
    fun readDescFromFile(path: String, map: ConcurrentSkipListMap<Long, RecognizeDesc>): RecognizeDesc? {
        val descFile = File(path)
        val desc = ExternalFilesDirectory.INSTANCE.readLocked(path, RecognizeDesc::class.java) {
            FileUtils.readJson(descFile, RecognizeDesc::class.java)
        }
        if (desc != null) {
            val fileName = descFile.name
            val fileNameNoSuffix = fileName.substring(0, fileName.indexOf("."))
            // the file name is the frame number; the cache is keyed by timestamp
            map[fileNameNoSuffix.toLong() * 33333L] = desc
        }
        return desc
    }

}

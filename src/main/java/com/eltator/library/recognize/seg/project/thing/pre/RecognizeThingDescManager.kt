package com.eltator.library.recognize.seg.project.thing.pre

import app.file.external.ExternalFilesDirectory
import app.recognize.score.FeatureGuard
import com.eltator.library.base.utils.file.FileUtils
import com.eltator.library.recognize.bean.RecognizeDesc
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import java.io.File
import java.util.HashMap
import java.util.TreeMap

object RecognizeThingDescManager {
    const val TAG="RecognizeThingDescManager"
    private val customRecognizer = FeatureGuard(FeatureEnum.CUSTOM)
    /**
     * [path]-[ts]-[RecognizeDesc]
     */
    @Transient
    val descCache = HashMap<String, TreeMap<Long, RecognizeDesc>>()

    /**
     * Reads the desc file under its read lock. On success it stores the desc in the given map,
     * replacing any placeholder at that key. Returns null if nothing was read.
     */
    fun loadDesc(path: String, descCache: TreeMap<Long, RecognizeDesc>): RecognizeDesc? {
        val descFile = File(path)
        val recognizeDesc = ExternalFilesDirectory.readLocked(path, RecognizeDesc::class.java) {
            FileUtils.readJson(descFile, RecognizeDesc::class.java)
        }
        if(recognizeDesc != null) {
            // key is derived from the numeric part of the file name
            val segTime = descFile.name.substring(0, descFile.name.indexOf(".")).toLong() * 33333L
            descCache[segTime] = recognizeDesc
        }
        return recognizeDesc
    }
}

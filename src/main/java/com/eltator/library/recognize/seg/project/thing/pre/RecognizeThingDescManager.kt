package com.eltator.library.recognize.seg.project.thing.pre

import app.file.external.ExternalFilesDirectory
import app.recognize.score.FeatureGuard
import com.eltator.library.base.utils.file.FileUtils
import com.eltator.library.recognize.bean.RecognizeDesc
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import java.io.File
import java.util.HashMap
import java.util.TreeMap
import java.util.concurrent.atomic.AtomicReference
import app.core.VideoUtils

object RecognizeThingDescManager {
    const val TAG="RecognizeThingDescManager"
    /** Guards the desc files and the cache; RecognizeDescSaver (Java) runs its cache update through it. */
    @JvmField
    val customRecognizer = FeatureGuard(FeatureEnum.CUSTOM)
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
        val recognizeDesc = ExternalFilesDirectory.INSTANCE.readLocked(path, RecognizeDesc::class.java) {
            FileUtils.readJson(descFile, RecognizeDesc::class.java)
        }
        if(recognizeDesc != null) {
            // key is derived from the numeric part of the file name
            val segTime = descFile.name.substring(0, descFile.name.indexOf(".")).toLong() * 33333L
            descCache[segTime] = recognizeDesc
        }
        return recognizeDesc
    }

    /** The desc stored for the frame of timestamp, read from its file on first use. */
    fun getRecognizeDesc(path: String, timestamp: Long): RecognizeDesc? {
        val ref = AtomicReference<RecognizeDesc?>()
        customRecognizer.runForPathFrame(path, VideoUtils.frameIndex(timestamp), GetRecognizeDescAction(ref, path, timestamp))
        return ref.get()
    }

    /** The (frequency + 1)-th desc before timestamp with its time, or null when there is none. */
    fun getRecognizeDescBeforeBy(path: String, timestamp: Long, frequency: Int): Pair<Long, RecognizeDesc?>? {
        val ref = AtomicReference<Pair<Long, RecognizeDesc?>?>()
        customRecognizer.runForPath(path, GetRecognizeDescBeforeByAction(ref, path, timestamp, frequency))
        return ref.get()
    }

    /** Registers the desc files of descDir as placeholders of path's map. */
    fun readRecognizeItemDesc(path: String, descDir: File) {
        customRecognizer.runForPath(path, ReadRecognizeItemDescAction(descDir, path))
    }

    fun removeAllCache() {
        customRecognizer.runForFeature(RemoveAllCacheAction)
    }
}

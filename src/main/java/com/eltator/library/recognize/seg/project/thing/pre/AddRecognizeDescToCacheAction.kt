/*
 * Stores a desc in path's in-memory cache under the frame-aligned timestamp, creating the map for
 * path on first use. Always returns true.
 */
package com.eltator.library.recognize.seg.project.thing.pre

import app.log.AppLog
import app.core.VideoUtils
import com.eltator.library.recognize.bean.RecognizeDesc
import java.util.TreeMap

class AddRecognizeDescToCacheAction(private val timestamp: Long, private val path: String, private val recognizeDesc: RecognizeDesc) : ()->Boolean{
    override fun invoke(): Boolean {
        val ts = VideoUtils.alignToFrame(timestamp)
        AppLog.debug(RecognizeThingDescManager.TAG, "add ${ts} desc to ${path}")
        (RecognizeThingDescManager.descCache[path] ?: TreeMap<Long, RecognizeDesc>().also{RecognizeThingDescManager.descCache[path] = it})[ts] = recognizeDesc
        return true
    }

}

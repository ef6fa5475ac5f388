/*
 * Walks path's cache backward from the frame-aligned timestamp and reports the (frequency + 1)-th
 * entry strictly before it, with its key, through descRef. Each step takes lowerEntry of the
 * previous key. Null is set when path has no map or the walk runs out of entries, and a
 * placeholder reached at the end is loaded from its file first.
 */
package com.eltator.library.recognize.seg.project.thing.pre

import app.core.VideoUtils
import com.eltator.library.recognize.bean.RecognizeDesc
import com.eltator.library.recognize.bean.RecognizeOccupyDesc
import java.util.concurrent.atomic.AtomicReference

class GetRecognizeDescBeforeByAction(private val descRef: AtomicReference<Pair<Long, RecognizeDesc?>?>,private val id: String, private val timestamp: Long,private val frequency: Int):()->Boolean{
    override fun invoke(): Boolean {
        val descCache = RecognizeThingDescManager.descCache[id]
        descCache?.run {
            var ts = VideoUtils.alignToFrame(timestamp)
            // Example: keys 100, 200, 300, aligned ts 350 and frequency 1. Index 0 reaches 300 and
            // index 1 reaches 200, giving (200, desc).
            for (index in 0..frequency) {
                (lowerEntry(ts) ?: run {
                    descRef.set(null)
                    return true
                }).let {
                    ts = it!!.key
                    if(index == frequency){
                       ((if(it.value is RecognizeOccupyDesc) {RecognizeThingDescManager.loadDesc((it.value as RecognizeOccupyDesc).file.path, this)} else it.value)).run {
                           descRef.set(Pair(ts, this))
                           return true
                       }
                    }
                }
            }
            // a negative frequency looks nothing up
            descRef.set(Pair(ts, null))
            return true
        }
        descRef.set(null)
        return true
    }
}

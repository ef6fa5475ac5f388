/*
 * Looks up the desc cached for path at exactly the frame-aligned timestamp and hands it back
 * through descRef, so the caller reads it after invoke returns. Always returns true.
 */
package com.eltator.library.recognize.seg.project.thing.pre

import app.core.VideoUtils
import com.eltator.library.recognize.bean.RecognizeDesc
import com.eltator.library.recognize.bean.RecognizeOccupyDesc
import java.util.concurrent.atomic.AtomicReference

class GetRecognizeDescAction(private val descRef: AtomicReference<RecognizeDesc?>, private val path: String, private val timestamp: Long) : ()->Boolean{
    override fun invoke(): Boolean {
        val ts = VideoUtils.alignToFrame(timestamp)
        val descCache = RecognizeThingDescManager.descCache[path]
        // Null when path has no map or no entry sits at that exact key.
        var desc = if (descCache == null) null else descCache[ts]
            .let {
                if (it != null && it is RecognizeOccupyDesc) {
                    // A placeholder is read from its file on demand, and loadDesc puts the loaded
                    // desc into the map; null comes back if the read fails.
                    RecognizeThingDescManager.loadDesc(it.file.path, descCache)
                } else it
            }
        descRef.set(desc)
        return true
    }
}

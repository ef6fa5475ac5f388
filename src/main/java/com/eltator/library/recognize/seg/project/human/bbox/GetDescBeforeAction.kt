/*
 * Finds the nearest desc stored strictly before the aligned timestamp for a path and returns it
 * through descRef. If only a placeholder is cached at that key, it reads the desc from its file
 * first.
 */
package com.eltator.library.recognize.seg.project.human.bbox

import app.core.VideoUtils.alignToFrame
import com.eltator.library.recognize.bean.RecognizeDesc
import com.eltator.library.recognize.bean.RecognizeOccupyDesc
import com.eltator.library.recognize.seg.project.human.bbox.RecognizeHumanDescManager.descCache
import com.eltator.library.recognize.seg.project.human.bbox.RecognizeHumanDescManager.readDescFromFile
import java.util.concurrent.atomic.AtomicReference

internal class GetDescBeforeAction(
        private val descRef: AtomicReference<RecognizeDesc?>,
        private val path: String,
        private val timestamp: Long
) : () -> Boolean {

    override fun invoke(): Boolean {
        val frameTime = alignToFrame(timestamp)
        val viewDesc = descCache[path]
        var desc: RecognizeDesc? = null
        if (viewDesc != null) {
            // lowerEntry skips a key equal to frameTime. For example, with frameTime 133332 and
            // keys 99999 and 133332, it takes 99999, which is 33333 earlier.
            val entry = viewDesc.lowerEntry(frameTime)
            // only accept the previous entry if it lies within 1000000 before the requested time
            if (entry != null && frameTime - entry.key <= 1000000L) {
                desc = entry.value
                if (desc is RecognizeOccupyDesc) {
                    desc = readDescFromFile(desc.file.path, viewDesc)
                }
            }
        }
        descRef.set(desc)
        return true
    }

}

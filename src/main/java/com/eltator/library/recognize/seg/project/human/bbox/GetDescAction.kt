/*
 * Looks up the desc stored for a path at exactly the aligned timestamp and returns it through
 * descRef, which holds null when the path or the key is absent.
 */
package com.eltator.library.recognize.seg.project.human.bbox

import app.core.VideoUtils.alignToFrame
import com.eltator.library.recognize.bean.RecognizeDesc
import com.eltator.library.recognize.bean.RecognizeOccupyDesc
import com.eltator.library.recognize.seg.project.human.bbox.RecognizeHumanDescManager.descCache
import com.eltator.library.recognize.seg.project.human.bbox.RecognizeHumanDescManager.readDescFromFile
import java.util.concurrent.atomic.AtomicReference

internal class GetDescAction(
        private val descRef: AtomicReference<RecognizeDesc?>,
        private val path: String,
        private val timestamp: Long
) : () -> Boolean {

    override fun invoke(): Boolean {
        val viewDesc = descCache[path]
        var desc: RecognizeDesc? = null
        if (viewDesc != null) {
            desc = viewDesc[alignToFrame(timestamp)]
            // placeholder entries only hold the desc file; read it and replace the entry
            if (desc is RecognizeOccupyDesc) {
                desc = readDescFromFile(desc.file.path, viewDesc)
            }
        }
        // descRef is written on every branch, so after each run it reflects this lookup and not an
        // earlier value.
        descRef.set(desc)
        return true
    }

}

/*
 * Stores a desc in the shared descCache under the given path and creates that path's sorted map on
 * first use. The key is the timestamp after alignToFrame, so GetDescAction finds it only when it
 * is given a timestamp that aligns to the same key.
 */
package com.eltator.library.recognize.seg.project.human.bbox

import app.core.VideoUtils.alignToFrame
import com.eltator.library.recognize.bean.RecognizeDesc
import com.eltator.library.recognize.seg.project.human.bbox.RecognizeHumanDescManager.descCache
import java.util.concurrent.ConcurrentSkipListMap

internal class AddDescToCacheAction(
        private val path: String,
        private val timestamp: Long,
        private val recognizeDesc: RecognizeDesc
) : () -> Boolean {

    override fun invoke(): Boolean {
        val viewDesc = descCache.getOrPut(path) { ConcurrentSkipListMap<Long, RecognizeDesc>() }
        viewDesc[alignToFrame(timestamp)] = recognizeDesc
        return true
    }

}

/*
 * Empties descCache for every path, dropping loaded descs and placeholders alike.
 */
package com.eltator.library.recognize.seg.project.human.bbox

internal object ClearCacheAction : () -> Boolean {

    override fun invoke(): Boolean {
        RecognizeHumanDescManager.descCache.clear()
        return true
    }

}

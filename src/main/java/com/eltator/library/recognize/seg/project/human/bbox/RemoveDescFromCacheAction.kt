/*
 * Drops the whole cache map for one path, so later lookups for that path return null until it is
 * filled again.
 */
package com.eltator.library.recognize.seg.project.human.bbox

import com.eltator.library.recognize.seg.project.human.bbox.RecognizeHumanDescManager.descCache

internal class RemoveDescFromCacheAction(private val path: String) : () -> Boolean {

    override fun invoke(): Boolean {
        descCache.remove(path)
        return true
    }

}

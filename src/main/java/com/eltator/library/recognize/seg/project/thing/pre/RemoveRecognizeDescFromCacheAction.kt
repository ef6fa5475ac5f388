/*
 * Drops one path's whole cached map, loaded descs and placeholders alike. An unknown path changes
 * nothing.
 */
package com.eltator.library.recognize.seg.project.thing.pre

import app.log.AppLog

class RemoveRecognizeDescFromCacheAction(private val path: String) : ()->Boolean{
    override fun invoke():Boolean {
        AppLog.debug(RecognizeThingDescManager.TAG, "remove $path from cache")
        RecognizeThingDescManager.descCache.remove(path)
        return true
    }
}

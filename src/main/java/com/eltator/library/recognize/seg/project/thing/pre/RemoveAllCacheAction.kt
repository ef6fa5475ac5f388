/*
 * Empties the cache of every path, so later lookups return null until descs are added or read
 * again.
 */
package com.eltator.library.recognize.seg.project.thing.pre

import app.log.AppLog

object RemoveAllCacheAction: ()->Boolean{
    override fun invoke():Boolean {
        AppLog.debug(RecognizeThingDescManager.TAG, "remove all cache")
        RecognizeThingDescManager.descCache.clear()
        return true
    }

}

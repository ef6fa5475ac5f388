/*
 * Registers every .desc file in descDir's thing_desc_v1 folder as a RecognizeOccupyDesc
 * placeholder in path's cache, so a desc's JSON is read only when a lookup reaches it. The listing
 * runs under the ExternalFilesDirectory read lock. Always returns true.
 */
package com.eltator.library.recognize.seg.project.thing.pre

import app.file.external.ExternalFilesDirectory
import app.log.AppLog
import com.eltator.library.recognize.bean.RecognizeDesc
import com.eltator.library.recognize.bean.RecognizeOccupyDesc
import java.io.File
import java.util.TreeMap

class ReadRecognizeItemDescAction(private val descDir: File, private val path: String):()->Boolean{
    override fun invoke(): Boolean {
        // A non-directory is only logged, and no map is created for path.
        if(!descDir.isDirectory){
            AppLog.warn(RecognizeThingDescManager.TAG, "input not a dir, file: ${descDir.absolutePath}" )
            return true
        }
        AppLog.debug(RecognizeThingDescManager.TAG, "read desc from ${descDir.absolutePath}")
        val descCache = RecognizeThingDescManager.descCache[path] ?: TreeMap<Long, RecognizeDesc>().also{RecognizeThingDescManager.descCache[path] = it}
        val descFolder = File(descDir, "thing_desc_v1")
        ExternalFilesDirectory.INSTANCE.runReadLockedFile(descFolder){
            // listFiles returns null when the folder is missing, so nothing is registered.
            val descFiles = descFolder.listFiles { file, s ->
                s.endsWith(".desc")
            }
            descFiles?.forEach {
                // The name part before the first dot must parse as a Long, or toLong throws. For
                // example, 12.desc becomes key 12 * 33333 = 399996, the same rule loadDesc uses.
                // The placeholder replaces any desc already stored at that key.
                val ts = it.name.substring(0, it.name.indexOf(".")).toLong()
                descCache[ts * 33333L] = RecognizeOccupyDesc(it)
            }
        }
        return true
    }
}

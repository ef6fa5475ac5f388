/*
 * Registers each .desc file in the human_desc_v1 subfolder of descDir as a placeholder in the
 * path's cache map. The files are parsed only when a GetDesc action first hits their key.
 */
package com.eltator.library.recognize.seg.project.human.bbox

import app.file.external.ExternalFilesDirectory
import com.eltator.library.recognize.bean.RecognizeDesc
import com.eltator.library.recognize.bean.RecognizeOccupyDesc
import com.eltator.library.recognize.seg.project.human.bbox.RecognizeHumanDescManager.descCache
import java.io.File
import java.util.concurrent.ConcurrentSkipListMap

internal class ReadItemDescAction(
        private val descDir: File,
        private val path: String
) : () -> Boolean {

    override fun invoke(): Boolean {
        // A missing directory is not an error: the action returns true and creates no cache map.
        if (!descDir.isDirectory) {
            return true
        }
        val viewDesc = descCache.getOrPut(path) { ConcurrentSkipListMap<Long, RecognizeDesc>() }
        val descVersionedDir = descDir.resolve("human_desc_v1")
        ExternalFilesDirectory.INSTANCE.runReadLockedFile(descVersionedDir) {
            // listFiles returns null if the folder is missing or unreadable, and the safe call
            // then skips the loop.
            val descFiles = descVersionedDir.listFiles { _, name -> name.endsWith(".desc") }
            // register placeholders only; the desc files are read on first access
            descFiles?.forEach {
                val fileName = it.name
                val fileNameNoSuffix = fileName.substring(0, fileName.indexOf("."))
                // The name must be digits before its first dot; for example, "3.desc" gives key 3
                // * 33333 = 99999. Any existing entry at that key is replaced, even a loaded desc.
                viewDesc[fileNameNoSuffix.toLong() * 33333L] = RecognizeOccupyDesc(it)
            }
        }
        return true
    }

}

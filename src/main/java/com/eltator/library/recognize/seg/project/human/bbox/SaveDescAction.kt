/*
 * Writes a desc to the given file as JSON and leaves descCache unchanged, so the cache does not
 * see the new desc through this action.
 */
package com.eltator.library.recognize.seg.project.human.bbox

import com.eltator.library.base.utils.file.FileUtils
import com.eltator.library.recognize.bean.RecognizeDesc
import java.io.File

internal class SaveDescAction(
        private val descFile: File,
        private val recognizeDesc: RecognizeDesc
) : () -> Boolean {

    override fun invoke(): Boolean {
        FileUtils.writeJson(descFile, recognizeDesc)
        return true
    }

}

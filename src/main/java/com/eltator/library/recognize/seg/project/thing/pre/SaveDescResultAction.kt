/*
 * Writes recognizeDesc as JSON to descFile and returns whatever FileUtils.writeJson reports,
 * leaving the in-memory cache untouched.
 */
package com.eltator.library.recognize.seg.project.thing.pre

import com.eltator.library.base.utils.file.FileUtils
import com.eltator.library.recognize.bean.RecognizeDesc
import java.io.File

class SaveDescResultAction(private val descFile: File, private val recognizeDesc: RecognizeDesc):()->Boolean {
    override fun invoke(): Boolean {
        return FileUtils.writeJson(descFile, recognizeDesc)
    }
}

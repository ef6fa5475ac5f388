/*
 * Reads the frame file's JSON into a TreeMap using IFrameMapTypeToken as an action; the result is
 * nullable and is passed straight back to the caller.
 */
package com.eltator.library.recognize.recognize.file

import com.eltator.library.base.utils.file.FileUtils

import java.io.File
import java.util.TreeMap

class ReadIFramesResultAction(
    private val iFrameFile: File
) : () -> TreeMap<*, *>? {

    override fun invoke(): TreeMap<*, *>? {
        return FileUtils.readJsonWithType(
            iFrameFile,
            IFrameMapTypeToken()
        )
    }
}

/*
 * Writes the map of frame numbers to strings as JSON into the given file, as an action that
 * reports true once FileUtils.writeJson returns.
 */
package com.eltator.library.recognize.recognize.file

import com.eltator.library.base.utils.file.FileUtils

import java.io.File
import java.util.TreeMap

class WriteIFramesAction(
    private val iFrameFile: File,
    private val iFrames: TreeMap<Int, String>
) : () -> Boolean {

    override fun invoke(): Boolean {
        FileUtils.writeJson(
            iFrameFile,
            iFrames
        )
        return true
    }
}

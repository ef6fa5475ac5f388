/*
 * Copies one path to another as a Boolean action, turning the two path strings into File objects
 * only when invoked.
 */
package com.eltator.library.recognize.mask

import com.eltator.library.base.utils.file.FileUtils

import java.io.File

class CopyPaintFolderAction(
    private val fromPath: String,
    private val toPath: String
) : () -> Boolean {

    override fun invoke(): Boolean {
        return FileUtils.copyFile(
            File(fromPath),
            File(toPath)
        )
    }
}

/*
 * Wraps one folder-to-folder copy as a no-argument action whose result is whatever
 * FileUtils.copyFile reports.
 */
package com.eltator.library.recognize.mask

import com.eltator.library.base.utils.file.FileUtils

import java.io.File

class CopyMarkBitmapsAction(
    private val fromFolder: File,
    private val toFolder: File
) : () -> Boolean {

    override fun invoke(): Boolean {
        return FileUtils.copyFile(
            fromFolder,
            toFolder
        )
    }
}

/*
 * Deletes a folder and everything in it as an action that reports true regardless of the delete's
 * outcome.
 */
package com.eltator.library.recognize.mask

import com.eltator.library.base.utils.file.FileUtils

import java.io.File

class RemoveMarkBitmapsAction(
    private val folder: File
) : () -> Boolean {

    override fun invoke(): Boolean {
        FileUtils.deleteRecursively(folder)
        return true
    }
}

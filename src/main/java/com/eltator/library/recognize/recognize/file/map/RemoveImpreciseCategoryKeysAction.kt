/*
 * Deletes the imprecise file if it exists, as an action that reports true whether or not the
 * delete worked.
 */
package com.eltator.library.recognize.recognize.file.map

import java.io.File

class RemoveImpreciseCategoryKeysAction(
    private val impreciseFile: File
) : () -> Boolean {

    override fun invoke(): Boolean {
        if (impreciseFile.exists()) impreciseFile.delete()
        return true
    }
}

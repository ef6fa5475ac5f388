/*
 * Writes a sorted set of imprecise frame numbers as JSON into a file, as an action that reports
 * true after the write.
 */
package com.eltator.library.recognize.recognize.file.map

import com.eltator.library.base.utils.file.FileUtils

import java.io.File
import java.util.TreeSet

class CopyImpreciseCategoryKeysAction(
    private val categoryFolder: File,
    private val impreciseFile: File,
    private val toImprecises: TreeSet<Int>
) : () -> Boolean {

    override fun invoke(): Boolean {
        // Creates the category folder and any missing parents before the write, so that folder
        // exists afterwards.
        if (!categoryFolder.exists()) categoryFolder.mkdirs()

        FileUtils.writeJson(
            impreciseFile,
            toImprecises
        )
        return true
    }
}

/*
 * Reads the imprecise file's JSON into a TreeSet using ImpreciseKeysTypeToken as an action; a null
 * result is passed straight back to the caller.
 */
package com.eltator.library.recognize.recognize.file.map

import com.eltator.library.base.utils.file.FileUtils

import java.io.File
import java.util.TreeSet

class ReadImpreciseKeysResultAction(
    private val impreciseFile: File
) : () -> TreeSet<*>? {

    override fun invoke(): TreeSet<*>? {
        return FileUtils.readJsonWithType(
            impreciseFile,
            ImpreciseKeysTypeToken()
        )
    }
}

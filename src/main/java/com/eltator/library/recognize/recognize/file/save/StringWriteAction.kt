/*
 * Replaces a file's content with a string as a callable task: an existing file is deleted,
 * otherwise its parent directories are created, and the call returns true.
 */
package com.eltator.library.recognize.recognize.file.save

import java.io.File
import java.io.FileWriter

class StringWriteAction(private val frameFile: File, private val content: String) : () -> Boolean {
    override fun invoke(): Boolean {
        if (frameFile.exists()) {
            frameFile.delete()
        } else {
            frameFile.parentFile!!.mkdirs()
        }
        frameFile.createNewFile()
        FileWriter(frameFile).use { it.write(content) }
        return true
    }

}

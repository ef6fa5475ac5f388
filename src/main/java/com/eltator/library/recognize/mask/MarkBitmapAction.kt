/*
 * Overwrites the bitmap file with a copy of the source file as an action, then logs the position
 * and target path.
 */
package com.eltator.library.recognize.mask

import app.log.AppLog

import java.io.File

class MarkBitmapAction(
    private val fromFile: File,
    private val bitmapFile: File,
    private val position: Long
) : () -> Boolean {

    override fun invoke(): Boolean {
        // With overwrite on, an existing bitmap is replaced; a failed copy throws instead of
        // returning false.
        fromFile.copyTo(bitmapFile, true)
        AppLog.debug("PaintFrameContact", "mark bitmap position: $position, file: ${bitmapFile.absolutePath}")
        return true
    }
}

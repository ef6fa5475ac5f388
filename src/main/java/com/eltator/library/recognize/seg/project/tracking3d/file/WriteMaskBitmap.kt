/*
 * Saves a mask bitmap as PNG after creating missing parent directories. FileOutputStream creates
 * or overwrites the file, and PNG is lossless, so the quality value has no effect.
 */
package com.eltator.library.recognize.seg.project.tracking3d.file

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

private class WriteMaskBitmap(
    private val saveFile: File,
    private val maskBmp: Bitmap,
) : () -> Boolean {
    override fun invoke(): Boolean {
        if (!saveFile.parentFile.exists()) {
            saveFile.parentFile.mkdirs()
        }
        FileOutputStream(saveFile).use {
            maskBmp.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        return true
    }
}

/*
 * Decodes a mask image from path, returning null when saveFile is absent; the existence check and
 * the decode use separate arguments.
 */
package com.eltator.library.recognize.seg.project.tracking3d.file

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

private class ReadMaskBitmap(
    private val saveFile: File,
    private val path: String,
) : () -> Bitmap? {
    override fun invoke(): Bitmap? {
        if (!saveFile.exists()) {
            return null
        }

        return BitmapFactory.decodeFile(path)
    }
}

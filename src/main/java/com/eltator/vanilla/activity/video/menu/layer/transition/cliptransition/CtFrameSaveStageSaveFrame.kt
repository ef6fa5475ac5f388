/*
 * Builds a cut-out image of a video frame. The alpha mask is drawn first, then the frame is drawn
 * with SRC_IN, so frame colour stays only where the mask has alpha. The result is written as a PNG
 * into a per-key folder under the clip transition files directory, named by the key's start time,
 * and its path is put into the owner's image cache. The scope is checked after drawing, so a
 * cancelled job stops before any file work.
 */
package com.eltator.vanilla.activity.video.menu.layer.transition.cliptransition

import app.transition.cache.LruCacheLoader
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import com.eltator.library.base.utils.file.FileUtils
import app.recognize.save.RecognizeSaver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import java.io.File
import java.io.FileOutputStream

class CtFrameSaveStageSaveFrame(
    val scope: CoroutineScope,
    private val originPath: String,
    private val maskPath: String,
    private val owner: LruCacheLoader
) {
    fun saveFrame(): String {
        val frame = RecognizeSaver.loadBitmap(originPath)
        // The mask holds one alpha byte a pixel.
        val maskData = RecognizeSaver.getCachedMask(maskPath)
        val mask = Bitmap.createBitmap(maskData.width, maskData.height, Bitmap.Config.ALPHA_8)
        mask.copyPixelsFromBuffer(maskData.mask)
        val bitmap = Bitmap.createBitmap(
            frame.width,
            frame.height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        val pentToUse = Paint()
        pentToUse.isAntiAlias = true
        pentToUse.isFilterBitmap = true
        // Both bitmaps are drawn at the origin unscaled, so where the mask is smaller than the
        // frame, the output stays transparent.
        canvas.drawBitmap(mask, 0f, 0f, pentToUse)
        pentToUse.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(frame, 0f, 0f, pentToUse)
        scope.ensureActive()
        val dir = owner.imageCache
        val key = owner.key
        val cacheDir = File(
            FileUtils.getFilesDir(FileUtils.FILE.CLIP_TRANSITION),
            dir.pathTail(key)
        )
        if (!cacheDir.exists()) {
            cacheDir.mkdir()
        }
        val cacheFile = File(cacheDir, "${key.startMillis}.png")
        // An old file with the same start time is deleted, and the output stream then creates it
        // again, so both branches end with an empty file to write.
        if (cacheFile.exists()) {
            cacheFile.delete()
        } else {
            cacheFile.createNewFile()
        }
        FileOutputStream(cacheFile).use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // The cache maps the key to the same path that is returned to the caller.
        dir.cache.put(key, cacheFile.absolutePath)
        return cacheFile.absolutePath
    }
}

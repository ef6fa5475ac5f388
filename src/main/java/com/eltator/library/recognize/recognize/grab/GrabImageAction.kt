/*
 * Produces one frame for a path and timestamp as a callable task and reports the outcome through
 * the caller's atomic references. It returns true on both paths.
 */
package com.eltator.library.recognize.recognize.grab

import android.graphics.Bitmap
import recognize.grab.PoolGrabber as RecognizerPoolGrabber
import java.util.concurrent.atomic.AtomicReference

class GrabImageAction(
    private val grabber: RecognizerPoolGrabber,
    private val path: String,
    private val timestamp: Long,
    private val alreadyWriteResultRef: AtomicReference<RecognizerPoolGrabber.GrabResult>,
    private val isVideo: Boolean,
    private val saveBmpRef: AtomicReference<Bitmap?>,
    private val savePathRef: AtomicReference<String?>,
) : () -> Boolean {
    override fun invoke(): Boolean {

        val savePath = grabber.fileManager.findSavedPath(path, timestamp)
        // An already saved frame is reported through alreadyWriteResultRef with a null second
        // field, and saveBmpRef and savePathRef are left untouched.
        if (savePath != null) {
            alreadyWriteResultRef.set(RecognizerPoolGrabber.GrabResult(savePath, null))
            return true
        }

        // Video frames come from frameCache and other sources from frameDecoder. The bitmap is
        // published before saving, so saveBmpRef is set even when saveBitmap throws.
        val bmp = if (isVideo) {
            grabber.frameCache.getFrame(path, timestamp)
        } else {
            grabber.frameDecoder.getFrame(path, timestamp)
        }

        saveBmpRef.set(bmp)
        val writtenPath = grabber.fileManager.saveBitmap(path, timestamp, bmp)
        savePathRef.set(writtenPath)

        return true
    }
}

/*
 * Runs on the app handler and stores the bitmap held in the shared Ref on the task's item under
 * its timestamp. It then hands the same bitmap to the loader's current callback, if one is set.
 */
package app.thumbnail.loader

import android.graphics.Bitmap
import app.thumbnail.task.model.ThumbnailTask
import kotlin.jvm.internal.Ref

/** Stores a decoded thumbnail on its item and notifies the listener. */
class ThumbnailPoster(
    private val task: ThumbnailTask,
    private val thumbnail: Ref.ObjectRef<Bitmap>,
    private val loadHandler: ThumbnailLoader
) : Runnable {

    override fun run() {
        task.thumbnail.putThumbnail(task.timestamp, thumbnail.element)
        val listener = loadHandler.callback
        listener?.onFrameDecoded(task.thumbnail, task.timestamp, thumbnail.element)
    }
}

@file:JvmName("BitmapLoading")

package app.core

import android.graphics.Bitmap
import android.view.View
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * Loads the image at url for the view (off the main thread) and hands it, with the caller's scope,
 * to onLoaded on the calling context. A failed load throws.
 */
suspend fun loadBitmapByUrl(view: View, url: String, onLoaded: (Bitmap, CoroutineScope) -> Unit) = coroutineScope {
    val bitmap = withContext(Dispatchers.IO) {
        Glide.with(view).asBitmap().load(url).submit().get()
    }
    onLoaded(bitmap, this)
}

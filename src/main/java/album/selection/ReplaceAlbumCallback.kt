/*
 * Turns the first loaded album material into a replacement. A video being replaced is sent on to
 * ReplaceClipActivity. Otherwise a replacement attach item is built, posted and returned as the
 * activity result. Both branches cast the context to Activity.
 */
package album.selection

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.album.listener.MaterialListCallback
import app.replace.ReplaceEvent
import app.videocheck.CompressRequest
import com.eltator.library.video.bean.attachitem.IAttachItem
import com.eltator.vanilla.activity.album.bean.album.AlbumImage
import com.eltator.vanilla.activity.album.bean.album.AlbumResult
import com.eltator.vanilla.activity.album.bean.album.AlbumVideo
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem
import com.eltator.vanilla.replace.ReplaceClipActivity
import com.eltator.vanilla.replace.bean.ReplaceAttachItem
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

class ReplaceAlbumCallback(
    val albumRef: Ref.ObjectRef<IAlbumItem>,
    val isReplace: Boolean,
    val minDuration: Long,
    val context: Context
) : MaterialListCallback{
    override fun onMaterialsLoaded(responses: List<CompressRequest?>, type: Int?) {
        // Only the first material is used; an empty list or a null first entry ends the call with
        // no effect.
        val media = responses.firstOrNull() ?: return
        // Pairs a clone of the selected album item with the compressed file path.
        val result = AlbumResult(albumRef.element.cloneItem(), media.compressPath)
        // A non-image being replaced opens ReplaceClipActivity only if it is an AlbumVideo; any
        // other type does nothing. Images, or isReplace false, take the else branch.
        if (albumRef.element !is AlbumImage && isReplace) {
            if (albumRef.element is AlbumVideo) {
                Intent(context, ReplaceClipActivity::class.java).apply {
                    putExtra("album_key", result)
                    putExtra("MIN_DURATION", minDuration)
                    (context as Activity).startActivityForResult(this, 107)
                }
            }
        } else {
            val attachItem = IAttachItem.asVideo().asCreator(result).create() ?: return
            // The start value is 0 and the second value is minDuration times 1000, so 3 becomes
            // 3000.
            val replaceAttachItem = ReplaceAttachItem(attachItem, 0, minDuration * 1000)
            Intent().apply {
                // The item is posted on the default EventBus and also returned as the result
                // before the activity finishes.
                EventBus.getDefault().post(ReplaceEvent(replaceAttachItem))
                putExtra("REPLACE_ATTACH_ITEM", replaceAttachItem)
                (context as Activity).setResult(Activity.RESULT_OK, this)
                context.finish()
            }
        }
    }
}

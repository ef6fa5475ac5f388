/*
 * Clears the shared popup reference when the popup is dismissed, so that holder no longer points
 * at it.
 */
package app.template.edit2

import android.widget.PopupWindow
import app.ui.misc.WordStickerEditPopup
import kotlin.jvm.internal.Ref

class WordStickerDismissListener(private val wordStickerRef: Ref.ObjectRef<WordStickerEditPopup?>) : PopupWindow.OnDismissListener{
    override fun onDismiss() {
        wordStickerRef.element = null
    }

}

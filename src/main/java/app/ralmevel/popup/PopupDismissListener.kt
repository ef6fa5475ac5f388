/*
 * When the popup closes, restores the window alpha to 1 and clears the shared reference, so later
 * clicks have nothing to dismiss.
 */
package app.ralmevel.popup

import android.widget.PopupWindow
import com.eltator.vanilla.activity.ralmevel.pop.RalmeVelCompletePop
import kotlin.jvm.internal.Ref

class PopupDismissListener(private val popup: RalmeVelCompletePop, private val popRef: Ref.ObjectRef<PopupWindow>) : PopupWindow.OnDismissListener {
    override fun onDismiss(){
        popup.setWindowAlpha(1f)
        popRef.element = null
    }
}

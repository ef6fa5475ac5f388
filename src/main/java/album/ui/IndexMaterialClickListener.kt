/*
 * Handles a press on the index material view by showing the guide popup, but only when the host
 * fragment's activity is a MainActivity.
 */
package album.ui

import android.view.View
import app.core.common.util.ui.touch.PressFeedbackListener
import com.eltator.vanilla.activity.MainActivity
import com.eltator.vanilla.fragment.album.IndexMaterialHostFragment

class IndexMaterialClickListener(private val fragment: IndexMaterialHostFragment) : PressFeedbackListener() {
    override fun performPress(view: View) {
        if (fragment.activity is MainActivity) {
            (fragment.activity as MainActivity).showGuidePopup()
        }
    }
}

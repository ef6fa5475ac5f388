/*
 * Reacts to a list of guide image URLs by showing or hiding MainActivity's novice guide group. On
 * a non-empty list it enlarges the tap area of the close button. It then refills the activity's
 * guide adapter and resets every checked state to false.
 */
package app.main

import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import app.album.touch.TouchAreaExpander
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.MainActivity

class NoviceGuideObserver(val activity: MainActivity) : Observer<List<String>> {
    override fun onChanged(urls: List<String>) {
        with(activity) {
            val layout = findViewById<Group>(R.id.novice_container)!!
            // An empty list hides the whole guide group.
            if (urls.isNotEmpty()) {
                layout.visibility = View.VISIBLE

                val noviceClose = findViewById<View>(R.id.iv_novice_guide_close)!!
                val touchArea = noviceClose.resources.getDimension(R.dimen.view_size_32).toInt()
                // The expander is posted to the parent's message queue instead of being run now,
                // so it runs after the current layout pass.
                noviceClose.parent.let {
                    (it as View).post(TouchAreaExpander(noviceClose, touchArea, it))
                }

                noviceGuideAdapter.let {
                    it.urls.clear()
                    it.urls.addAll(urls)

                    it.checkedStates.clear()
                    // Adds one false per URL, so checkedStates stays the same size as urls and no
                    // guide starts checked.
                    it.checkedStates.addAll(it.urls.map { false })
                    it.notifyDataSetChanged()
                }

            } else {
                layout.visibility = View.GONE
            }
        }
    }
}

/*
 * Supplies the empty-list state for a sticker list: it uses the sticker error layout and fills its
 * NetErrorView with the given message and image, with the retry button hidden.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.stateview

import android.view.View
import androidx.annotation.DrawableRes
import com.eltator.vanilla.R
import app.ui.state.EmptyState
import com.eltator.vanilla.widget.error.NetErrorView

class ListEmptyView(val desc: String, @DrawableRes val errorImage: Int) : EmptyState {
    override fun getLayout() = R.layout.sticker_error_view

    override fun bindViews(view: View) {
        val errorView = view.findViewById<NetErrorView>(R.id.error_view)!!
        errorView.run {
            setErrorImage(errorImage)
            setErrorMsg(desc)
            setRetryIsVisible(false)
            setOnRetry {
                //do nothing, no need to retry
            }
        }
        // Taps anywhere on the state view are passed on to the error view's own click handling.
        view.setOnClickListener { errorView.performClick() }
    }
}

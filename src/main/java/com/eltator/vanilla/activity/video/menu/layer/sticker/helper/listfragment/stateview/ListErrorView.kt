/*
 * Supplies the error state for a sticker list. It uses the same layout as the empty state but
 * keeps retry available and sends retries to a listener the caller supplies.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.stateview

import android.view.View
import androidx.annotation.DrawableRes
import com.eltator.vanilla.R
import app.ui.state.ErrorState
import com.eltator.vanilla.widget.error.NetErrorView

class ListErrorView(private val desc: CharSequence, @DrawableRes private val errorImage: Int, private val click: View.OnClickListener) : ErrorState {

    override fun getLayout() = R.layout.sticker_error_view

    override fun bindViews(view: View) {
        val errorView = view.findViewById<NetErrorView>(R.id.error_view)!!
        errorView.run {
            setErrorImage(errorImage)
            setErrorMsg(desc)
            setOnRetry {
                // The listener receives the whole state view, not the inner error view.
                click.onClick(view)
            }
        }
        view.setOnClickListener { errorView.performClick() }
    }
}

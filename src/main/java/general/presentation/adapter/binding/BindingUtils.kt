package general.presentation.adapter.binding

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * Binding adapters that the generated data-binding classes call for their layouts' expressions.
 */

/** Shows the view when [visible] is true and removes it from the layout otherwise. */
fun visible(view: View, visible: Boolean) {
    view.visibility = if (visible) View.VISIBLE else View.GONE
}

/** Loads [url] into [imageView], cropped to fill it with corners rounded by [radius] pixels. */
fun imageLoad(imageView: ImageView, url: String?, placeholder: Drawable?, error: Drawable?, radius: Float) {
    Glide.with(imageView).load(url).placeholder(placeholder).error(error)
        .transform(CenterCrop(), RoundedCorners(radius.toInt()))
        .into(imageView)
}

/** Shows the account balance text. */
fun setBalance(textView: TextView, balance: String?) {
    textView.text = balance
}

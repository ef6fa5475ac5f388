/*
 * Shows one image from imageUrl, center-cropped with rounded corners, in a layout pushed down
 * below the status bar, and takes over the back button while the fragment is alive. A back press
 * first tries to navigate up in the navigation graph. If that throws, it falls back to the
 * activity's own back handling. imageUrl must be set before onViewBound runs, because it is read
 * only there.
 */
package com.eltator.vanilla.activity.album.fragment

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.navigation.fragment.findNavController
import app.core.VideoUtils
import com.gyf.immersionbar.ImmersionBar
import com.eltator.vanilla.R
import com.eltator.vanilla.base.fragment.BaseDataBindingFragment
import com.eltator.vanilla.databinding.FragmentFavorCreateBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class FavorCreateFragment: BaseDataBindingFragment<ViewDataBinding>() {

    private val layoutId = R.layout.fragment_favor_create
    /**
     * Read once, when the view is bound, so changing it afterwards does not reload the image.
     */
    var imageUrl = ""

    override fun onViewBound(binding: ViewDataBinding?, savedInstanceState: Bundle?) {
        val dataBinding = binding as FragmentFavorCreateBinding?
        dataBinding?.run {
            val statusBarHeight = ImmersionBar.getStatusBarHeight(requireActivity())
            (itemLayout.layoutParams as ConstraintLayout.LayoutParams).run {
                // Setting the top margin to the status bar height keeps itemLayout from sitting
                // under the status bar.
                topMargin = statusBarHeight
            }
            // The dp_12 dimension is resolved to pixels and truncated to an int, because
            // RoundedCorners takes a pixel radius.
            val radius = VideoUtils.appContext.resources.getDimension(R.dimen.dp_12).toInt()
            val transformations = RoundedCorners(radius)

            // The same gray drawable is used both while loading and when the load fails, so a
            // failed image looks like an empty slot.
            Glide.with(requireActivity())
                    .load(imageUrl)
                    .transform(CenterCrop(), transformations)
                    .error(R.drawable.shape_gray_light)
                    .placeholder(R.drawable.shape_gray_light)
                    .transform(CenterCrop(), transformations)
                    .into(imageView)

            // The fragment is passed as lifecycle owner, so the callback is only active while the
            // fragment is at least started and is removed when it is destroyed.
            requireActivity().onBackPressedDispatcher.addCallback(this@FavorCreateFragment, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    try {
                        findNavController().navigateUp()
                    }catch (e:Exception){
                        e.printStackTrace()
                        // The callback is disabled before calling onBackPressed, otherwise the
                        // dispatcher would send the press straight back here and loop. It is
                        // turned on again afterwards.
                        isEnabled = false
                        requireActivity().onBackPressed()
                        isEnabled = true
                    }
                }
            })
        }
    }

    override fun getLayoutId() = layoutId
}

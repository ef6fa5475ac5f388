/*
 * Shows an update dialog built from an UpdateModel passed in the arguments under "MODEL".
 * onCreateView dismisses the dialog when it is restored from saved state or has no model.
 * Otherwise it binds the layout, fills a pager with the material's images plus an optional video,
 * and keeps a page indicator in step with the pager. Tapping the title or the first image stores a
 * false flag for this app version and material, then dismisses. The window is placed by measuring
 * the layout at the fixed 305 dp width; onStart applies that width to the window and onStop clears
 * its animations.
 */
package com.eltator.vanilla.upgrade

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import app.core.AppUtils
import app.upgrade.ui.LambdaClickListener
import app.upgrade.ui.MaterialDialogShowListener
import app.upgrade.ui.RoundProgressDrawable
import app.upgrade.ui.TrackedClickListener
import com.eltator.vanilla.R
import com.eltator.vanilla.databinding.FragmentMaterialDialogBinding
import com.eltator.vanilla.net.model.UpdateModel
import app.util.AppVersionHelper
import java.util.Locale

class MaterialDialogFragment : DialogFragment() {

    companion object{
        const val defaultIndex=0
    }

    @JvmField
    var updateModel:UpdateModel?=null

    var binding: FragmentMaterialDialogBinding?=null

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A dialog recreated from saved state is dismissed at once and gets no view.
        if (savedInstanceState != null) {
            dismiss()
            return null
        }
        val dialog: Dialog? = dialog
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The model arrives serialized in the arguments; if it is absent the dialog dismisses
        // itself and returns no view.
        updateModel = arguments?.getSerializable("MODEL") as UpdateModel?
        if (updateModel == null) {
            dismiss()
            return null
        }
        binding = DataBindingUtil.bind(LayoutInflater.from(context).inflate(R.layout.fragment_material_dialog, container, false))
        // Uses the same width as the measure pass and the window layout.
        binding?.linearLayout?.layoutParams?.width = dialogWidth
        run initView@{
            updateModel?.material?.let {material->
                // Without image urls the click handling below is not set up
                val imageUrls = material.imageUrls ?: return@initView
                // One page per image plus one for the video when videoUrl is non-empty, so two
                // images and a video give 3.
                val count = imageUrls.size + if (TextUtils.isEmpty(material.videoUrl)) 0 else 1
                binding?.viewPager?.adapter = UpgradeAdapter(this, requireContext(), imageUrls,material.videoUrl,material.videoBanner)
                binding?.let {
                    it.subtitleView.text = material.versionTitle
                    // The start index is a multiple of count near the middle of the Int range; for
                    // count 3 it is (2147483647 / 3 / 2) * 3 = 1073741823, which is 0 modulo 3. A
                    // count of 0 would divide by zero, hence the guard.
                    val initIndex = if (count == 0) 0 else (Int.MAX_VALUE / count / 2) * count
                    it.pageIndicator.setCountAndActiveIndex(count, initIndex)
                    it.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageScrollStateChanged(state: Int) {

                        }

                        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                        }

                        override fun onPageSelected(position: Int) {
                            // The indicator receives the raw pager position each time a page is
                            // selected, just like the initial index.
                            it.pageIndicator.setCountAndActiveIndex(count, position)
                        }
                    })
                    it.viewPager.currentItem = initIndex
                }
            }
            binding?.let {
                it.titleView.background = RoundProgressDrawable()
                // Shared by the title and the first image; when a model is present it writes the
                // dismissal flag first, and it always dismisses.
                val clickHandler = { _: View ->
                    val manager = UpgradeManager.getInstance()
                    val model = updateModel
                    if (model != null) {
                        val versionName = AppVersionHelper.getVersionName(AppUtils.sAppContext)
                        // The key combines the installed version name and the material's
                        // versionId, e.g. version 2.1.0 and id 7 give MATERIAL_SHOW_2.1.0_7.
                        val key = String.format(Locale.getDefault(), "MATERIAL_SHOW_%s_%s", versionName, model.material.versionId)
                        manager.preferences.putBoolean(key, false)
                    }
                    dismiss()
                }
                // The title uses a touch-listener wrapper rather than a click listener, which is
                // why onCreateView suppresses ClickableViewAccessibility.
                it.titleView.setOnTouchListener(LambdaClickListener(clickHandler))
                it.firstImage.setOnClickListener(TrackedClickListener(clickHandler))
            }
        }
        if (dialog != null && dialog.window != null) {
            dialog.window?.setBackgroundDrawable(ColorDrawable(0))
            val attributes = dialog.window?.attributes
            attributes?.let {
                // The layout is measured before it is attached, at the exact dialog width with
                // unbounded height, so measuredHeight gives its natural height.
                val spec=View.MeasureSpec.makeMeasureSpec(dialogWidth, View.MeasureSpec.EXACTLY)
                val spec1=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                binding?.linearLayout?.measure(spec,spec1)
                val dialogHeight=binding?.linearLayout?.measuredHeight?:0
                val imageHeight=binding?.secondImage?.measuredHeight ?:(0 - AppUtils.dp2px(13F))
                val actualHeight=dialogHeight-imageHeight
                val screenHeight=AppUtils.getScreenHeight(AppUtils.sAppContext)
                // The part of the layout below secondImage is centered in the screen area under
                // the status bar, and the image sits above it; screen 2000, status bar 80, layout
                // 900 and image 300 give (2000 - 80 - 600) / 2 - 300 = 360.
                val top = (screenHeight - AppUtils.getStatusBarHeight(AppUtils.sAppContext) - actualHeight) / 2 - imageHeight
                attributes.y=top
                // TOP gravity makes y an offset from the top of the screen.
                attributes.gravity=Gravity.TOP
                dialog?.window?.attributes=attributes
            }
        }
        dialog?.setOnShowListener(MaterialDialogShowListener(this))
        // With no binding, no view is returned.
        return binding?.root ?: return null
    }

    /**
     * Recomputed from 305 dp on each read.
     */
    val dialogWidth: Int
        get() {
            return AppUtils.dpToPx(AppUtils.sAppContext, 305F)
        }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The entry animation style is set on the window here; onStop later sets the window
        // animations to 0.
        dialog!!.window!!.attributes.windowAnimations = R.style.DialogAnimation_RightIn;
    }



    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if(dialog!=null && dialog.window!=null) {
            // The window width is fixed to dialogWidth and its height follows the content.
            dialog.window?.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onStop() {
        super.onStop()
        val dialog = dialog
        if(dialog!=null && dialog.window!=null) {
            dialog.window?.setWindowAnimations(0)
        }
    }
}

/*
 * Shows a looping banner popup placed relative to an anchor view, holding only activities whose
 * link is not in a stored list of closed links. show() reads that list as JSON from
 * PreferenceStore, filters data into bannerModels, and returns early when the activity is going
 * away or nothing is left. Otherwise it dismisses any earlier window, builds the banner with the
 * inner BannerAdapter and syncs a page indicator through a change callback. It then opens a
 * non-focusable PopupWindow lifted above the anchor. BannerAdapter reads bannerModels live, so
 * filtering must finish before the banner is bound.
 */
package com.eltator.vanilla.activity.pridetor

import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.PopupWindowCompat
import androidx.recyclerview.widget.RecyclerView
import app.pridetor.BannerClickListener
import app.pridetor.BannerDismissListener
import app.pridetor.BannerTrackClickListener
import app.pridetor.PrideTorClickListener
import app.pridetor.StringListTypeToken
import app.core.AppUtils
import app.log.AppLog
import app.util.store.PreferenceStore
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.eltator.vanilla.R
import com.eltator.vanilla.net.model.activity.ActivityModel
import com.eltator.vanilla.widget.banner.LoopBanner
import com.eltator.vanilla.widget.banner.LoopBannerAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import ui.popup.PopupWindowHelper

/**
 * 底部弹窗.
 */
class PrideTorPop(
    private val activity: AppCompatActivity,
    /** popWindow最终展示在anchor的正上方 */
    private val anchor: View,
    private val data: List<ActivityModel>,
    val onItemClick: OnItemClickListener,
) : PopupWindowHelper(activity) {

    /**
     * Null until the first show() that gets past its checks; isShowing() depends only on this
     * field.
     */
    @JvmField
    var popupWindow: PopupWindow? = null

    /**
     * Empty until show() filters data; the adapter's count and the indicator's page count both
     * come from it.
     */
    var bannerModels: List<ActivityModel> = listOf()

    /**
     * Replaced by the stored list whenever the preference holds non-blank JSON; otherwise it keeps
     * its earlier contents.
     */
    var closedUrls = mutableListOf<String>()

    fun show() {

        val json = PreferenceStore.getInstance(activity).getString("KEY_CLOSED_URLS")
        if (!json.isNullOrBlank()) {
            closedUrls = Gson().fromJson(json, StringListTypeToken().type)
        }

        // With empty data, bannerModels keeps its earlier value. Items with a null link are
        // dropped as well, e.g. links a, null and b with b closed leave only a.
        if (!AppUtils.isEmptyList(data)) {
            bannerModels = data.filter { item ->
                val activityLink = item.activityLink
                // 过滤已关闭的。
                activityLink != null && !closedUrls.contains(activityLink)
            }
            AppLog.infoAll("PrideTorPop", "filter = $bannerModels\nclosed = $closedUrls")
        }

        // Shows nothing if the activity is destroyed or finishing, or if no banner is left after
        // filtering.
        val canShow = !activity.isDestroyed &&
                !activity.isFinishing &&
                !AppUtils.isEmptyList(bannerModels)
        if (!canShow) {
            AppLog.infoAll("PrideTorPop", "not show")
            if (isShowing()) {
                // 如果显示，则关闭。
                popupWindow?.dismiss()
            }
            return
        }

        // Dismisses the old window before a new one replaces the field, so the old window is not
        // left open.
        if (isShowing()) {
            // 如果显示，则关闭。
            popupWindow?.dismiss()
        }

        // The window is 80dp tall and sits 55dp further up, both converted to pixels.
        val popWindowHeight = AppUtils.dpToPx(80f)

        val margin = AppUtils.dpToPx(55f)

        val popupView =
            LayoutInflater.from(activity).inflate(R.layout.dialog_bot_banner, null)

        val popPrideTorBanner: LoopBanner = popupView.findViewById(R.id.banner)!!
        val prideTorAdapter = BannerAdapter()
        popPrideTorBanner.apply {
            setAdapter(prideTorAdapter)
        }

        popupView.findViewById<View>(R.id.btn_close)!!
            .setOnClickListener(PrideTorClickListener(this, popPrideTorBanner))

        val popPrideTorIndicator: MagicIndicator =
            popupView.findViewById(R.id.indicator)!!
        // One indicator page per banner, starting on page 0.
        popPrideTorIndicator.navigator =
            PrideTorNavigator(popPrideTorIndicator.context, bannerModels.size)
        popPrideTorIndicator.onPageSelected(0)

        // With a single banner the indicator is hidden.
        popPrideTorIndicator.visibility = if (bannerModels.size > 1) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Forwards the banner's selection, scroll offset and scroll state to the indicator, so it
        // moves along with the banner.
        popPrideTorBanner.registerOnBannerChangeCallback(object :
            LoopBanner.OnBannerChangeCallback() {
            override fun onAdapterPageSelected(position: Int) {
                popPrideTorIndicator.onPageSelected(position)
            }

            override fun onAdapterPageScrolled(
                position: Int, positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                popPrideTorIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                popPrideTorIndicator.onPageScrollStateChanged(state)
            }
        })

        // 注意这里设置了不可获取焦点，则Back按键不会被该窗口收到。
        popupWindow = PopupWindow(
            popupView, // Pop的布局
            ViewGroup.LayoutParams.MATCH_PARENT, //PopupWindow的宽
            popWindowHeight,
        ).apply {
            isFocusable = false
            // 设置可触摸，否则无法点击
            isTouchable = true
            // 设置background后，outsideTouch、backKeyPress 才起作用。
            setBackgroundDrawable(ColorDrawable())
            // Dismissal, from any path, runs BannerDismissListener with this popup.
            setOnDismissListener(BannerDismissListener(this@PrideTorPop))
        }

        // 读取一次测量高度，结果不使用。
        popupView.measuredHeight

        // 弹窗不与anchor重叠。
        PopupWindowCompat.setOverlapAnchor(popupWindow!!, false)

        // showAsDropDown with overlap off would place the window below the anchor. The negative y
        // offset lifts it by its own 80dp height plus 55dp, so its bottom edge ends up 55dp above
        // the anchor's bottom edge.
        PopupWindowCompat.showAsDropDown(
            popupWindow!!, // 弹出window
            anchor, // 依附的View
            0, // x坐标向右偏移
            -popWindowHeight - margin, // y坐标向上偏移
            Gravity.BOTTOM, // 对齐方式
        )
    }

    /**
     * 关闭界面
     */
    fun dismiss2() {
        // Does nothing if no window has been created.
        popupWindow?.dismiss()
    }

    fun isShowing(): Boolean {
        // Returns true once any window has been created, even if it has since been dismissed.
        return popupWindow != null
    }

    /**
     * Counts and binds from bannerModels. The looping is handled by LoopBannerAdapter through the
     * Real* methods.
     */
    inner class BannerAdapter : LoopBannerAdapter<RecyclerView.ViewHolder>() {
        override fun getRealItemCount(): Int {
            return bannerModels.size
        }

        override fun createRealViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return BannerHolder(
                LayoutInflater.from(
                    activity
                ).inflate(
                    R.layout.dialog_item_bot_banner,
                    parent,
                    false
                )
            )
        }

        override fun bindRealViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because createRealViewHolder only ever makes BannerHolder.
            val viewHolder = holder as BannerHolder
            val activityModel = bannerModels[position]
            val picUrl = activityModel.activityBanner
            // With an empty image URL the image is hidden and gets the shared
            // BannerTrackClickListener instead of a per-item listener.
            if (TextUtils.isEmpty(picUrl)) {
                viewHolder.imgBanner.visibility = View.GONE
                viewHolder.imgBanner.setOnClickListener(BannerTrackClickListener.instance)
            } else {
                viewHolder.imgBanner.visibility = View.VISIBLE

                // 设置控制器：
                val controller = Fresco.newDraweeControllerBuilder()
                    .setUri(picUrl)
                    .setAutoPlayAnimations(true) // 自动播放图片动画
                    .build()
                // Fresco loads the URL and plays animated images automatically.
                viewHolder.imgBanner.controller = controller

                // The per-item click passes this popup and the model to BannerClickListener.
                viewHolder.imgBanner.setOnClickListener(BannerClickListener(this@PrideTorPop, activityModel))
                AppUtils.setTouchListener(
                    viewHolder.imgBanner,
                    viewHolder.imgBanner,
                    0.9f,
                    200L,
                )
            }
        }
    }

    inner class BannerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Looked up once per holder; throws if the item layout lacks pop_vpbanner_img.
         */
        val imgBanner: SimpleDraweeView by lazy { itemView.findViewById<SimpleDraweeView>(R.id.pop_vpbanner_img)!! }

    }

    /**
     * Declared as a fun interface so callers can pass a lambda.
     */
    fun interface OnItemClickListener {
        fun onItemClick(home: ActivityModel)
    }
}

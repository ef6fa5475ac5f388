/*
 * Shows the video export options (resolution, bitrate and frame-rate steps), keeps an estimated
 * file size up to date, and passes the chosen ExportSetting to an OnExportListener. onViewCreated
 * reads the arguments, seeds the three indices, and wires the StepSeekBars. Each step change goes
 * through onStepChanged, which stores the index and recomputes the size hint. The apply button
 * exports directly when isExportable allows it; otherwise it opens the subscription web page with
 * request code 65536, and an OK result there is checked again in onActivityResult. The template
 * button builds the same ExportSetting but reports it through onTemplateCreate instead.
 */
package com.eltator.vanilla.activity.export

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.track.impl.TrackerHub
import app.util.store.AppContext
import app.core.common.util.ui.touch.PressFeedbackListener
import app.video.util.getSubscribeUrl
import template.export.TemplateModeConfig
import app.core.VideoUtils
import com.eltator.library.video.core.export.ExportSetting
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.viewmodel.ProfessionalViewModel
import com.eltator.vanilla.pay.AliPayHelper
import com.eltator.vanilla.route.VersaRouter
import com.eltator.vanilla.statistics.duration.EditDuration
import com.eltator.vanilla.widget.StepSeekBar
import com.eltator.vanilla.widget.SwitchView
import java.util.Locale
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking

/**
 * Acts as the listener for the back button and for all three step bars, so onClick and
 * onStepChanged tell their sources apart by view id.
 */
class ExportSettingFragment : Fragment(),
    View.OnClickListener, StepSeekBar.OnStepChangeListener {

    // 隐藏码率提示文本
    private val hideHintRunnable: Runnable = Runnable { mTvMbps.text = "" }
    /**
     * These defaults are replaced by the values in the ARGS_EXPORT_SETTING argument before any
     * view reads them.
     */
    private var clarityIndex = 1
    /**
     * This index also drives the bitrate hint as 1.0 + index / 10, so the default of 30 reads as
     * 4.0.
     */
    private var mbpsIndex = 30
    private var fpsIndex = 2
    private var appendEnding: Boolean = false
    /**
     * Decides whether the pro badge is shown and whether export needs a subscription check; it is
     * read in onViewCreated, so it must be set before the view is created.
     */
    var isPro: Boolean = false
    /**
     * When true, isExportable returns true without asking about the subscription.
     */
    var skipProCheck: Boolean = false
    var exportListener: OnExportListener? = null
    private var showTemplateButton: Boolean = true

    private lateinit var mTvClarity: TextView
    lateinit var mTvMbps: TextView
    private lateinit var mTvFileValuation: TextView
    private lateinit var mSsbClarity: StepSeekBar
    private lateinit var mSSbMpbs: StepSeekBar
    private lateinit var mSsbFps: StepSeekBar
    private lateinit var mLlAppendEnding: ViewGroup
    private lateinit var mSwAppendEnding: SwitchView
    private lateinit var m4kProImageView: ImageView
    private lateinit var mIvProExport: ImageView

    private lateinit var mExportSetting: ExportSetting
    /**
     * Integer-divided by 1_000_000 in updateFileSizeHint, so any value below 1_000_000 gives a
     * size estimate of zero.
     */
    private var fileDuration: Long = 0

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // && binds tighter than ||. An OK result for 4097 exports without any check, while an OK
        // result for 65536 (the subscription page) exports only if isExportable now passes.
        if (resultCode == Activity.RESULT_OK && requestCode == 4097
            || resultCode == Activity.RESULT_OK && requestCode == 65536 && isExportable
        ) {
            requestExport()
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.iv_back) {
            exportListener?.onBackClick()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 拦截事件不向下传递
        view.setOnTouchListener { _, _ -> true }

        // The !! makes a missing export setting argument fail immediately rather than later.
        mExportSetting = requireArguments().getParcelable("ARGS_EXPORT_SETTING")!!
        fileDuration = requireArguments().getLong("ARGS_FILE_DURATION")
        showTemplateButton = requireArguments().getBoolean("ARGS_SHOW_TEMPLATE_EXPORT_BUTTON", true)
        val appendEndingEnabled = requireArguments().getBoolean("ARGS_EXPORT_APPEND_ENDING", false)
        clarityIndex = mExportSetting.clarityIndex
        mbpsIndex = mExportSetting.mbpsIndex
        fpsIndex = mExportSetting.fpsIndex
        mTvClarity = view.findViewById(R.id.tv_clarity_hint)!!
        mTvMbps = view.findViewById(R.id.tv_mbps)!!
        val tvMbpsHint = view.findViewById<TextView>(R.id.tv_mbps_hint)
        val tvFpsHint = view.findViewById<TextView>(R.id.tv_fps_hint)
        mTvFileValuation = view.findViewById(R.id.tv_file_valuation)!!
        mSsbClarity = view.findViewById(R.id.ssb_clarity)!!
        mLlAppendEnding = view.findViewById(R.id.ll_append_ending)!!
        mSwAppendEnding = view.findViewById(R.id.switch_append_ending)!!
        m4kProImageView = view.findViewById(R.id.iv_4k_pro)!!
        mIvProExport = view.findViewById(R.id.iv_pro_export)!!

        mSsbClarity.setMStepChangeListener(this)
        // The four labels match indices 0 to 3 in getClarityLabel; any other index makes that
        // method throw.
        mSsbClarity.setData(listOf("480P", "720P", "1080P", "4k"))
        mSsbClarity.select(clarityIndex)
        // The 4k badge is hidden here and again on every clarity change, so it never shows.
        m4kProImageView.visibility = View.GONE
        if (isPro) {
            mIvProExport.visibility = View.VISIBLE
        } else {
            mIvProExport.visibility = View.GONE
        }
        mTvClarity.text = getClarityLabel(clarityIndex)

        mSSbMpbs = view.findViewById(R.id.ssb_mbps)!!
        mSSbMpbs.setMStepChangeListener(this)
        mSSbMpbs.setData(listOf("1.0", "2.0", "3.0", "4.0", "5.0", "6.0"))
        mSSbMpbs.setMultiple(10)
        mSSbMpbs.select(mbpsIndex)

        // Runs after the clarity and bitrate indices are in place; fpsIndex was already taken from
        // the arguments.
        updateFileSizeHint()

        mSsbFps = view.findViewById(R.id.ssb_fps)!!
        mSsbFps.setData(listOf("24", "25", "30", "50", "60"))
        mSsbFps.setMStepChangeListener(this)
        mSsbFps.select(fpsIndex)

        view.findViewById<ImageView>(R.id.iv_back)!!.setOnClickListener(this)
        view.findViewById<View>(R.id.tv_apply)!!.setOnTouchListener(object : PressFeedbackListener() {
            public override fun performPress(v: View) {
                // Reading isExportable can block this thread on the subscription query until it
                // answers.
                val exportable = isExportable
                if (exportable) { // 可导出时直接导出
                    requestExport()
                    return
                }

                val context = requireContext()
                if (!VideoUtils.isNetworkConnected(context)) {
                    VideoUtils.showToastRes(context, R.string.network_disconnect)
                    return
                }

                val resourceIds = StringBuilder()
                if (!exportable) { // 仅不可导出时上报pro资源id
                    val professionalViewModel =
                        ViewModelProvider(requireActivity()).get(ProfessionalViewModel::class.java)
                    // Each id is followed by ", ", so the joined string ends with a trailing
                    // separator.
                    for (resourceId in professionalViewModel.proResIds) {
                        resourceIds.append(resourceId).append(", ")
                    }
                }

                val routeChain = VersaRouter.getInstance()
                    .buildRouteChain("/activity/webActivity")
                routeChain.from(this@ExportSettingFragment)
                routeChain.withString("URL", getSubscribeUrl())
                routeChain.withString("DEFAULT_BACK_BUTTON_COLOR", "#cc000000")
                routeChain.withString("RESOURCE_IDS", resourceIds.toString())
                routeChain.withString("SOURCE_ACTIVITY", "export")
                routeChain.extras.putBoolean("ENABLE_BLACK_THEME", false)
                // The request code 65536 is the one onActivityResult checks before exporting after
                // a subscription.
                routeChain.start(65536)
            }
        })

        // appendEnding is only set true here; when the option is disabled it keeps its false
        // default and the row is hidden.
        if (appendEndingEnabled) {
            appendEnding = true
            mSwAppendEnding.switchState(true)
            mLlAppendEnding.visibility = View.VISIBLE
        } else {
            mLlAppendEnding.visibility = View.GONE
        }
        mSwAppendEnding.setOnSwitchListener(object : SwitchView.OnSwitchListener {
            override fun onSwitch(state: Boolean) {
                appendEnding = state
            }
        })
        val tvSaveTemplate = view.findViewById<TextView>(R.id.btnCreateTemplate)!!
        // The button appears only in template mode, when the host activity was not started with
        // USE_TEMPLATE, and when the argument did not turn it off.
        tvSaveTemplate.visibility =
            if (TemplateModeConfig.companion.getInstance().isTemplateMode()
                && !requireActivity().intent.getBooleanExtra("USE_TEMPLATE", false)
                && showTemplateButton
            ) View.VISIBLE else View.GONE
        tvSaveTemplate.setOnTouchListener(object : PressFeedbackListener() {
            public override fun performPress(v: View) {
                // The cast makes a non-EditDuration editDuration throw here, as it also does in
                // requestExport.
                val setting = ExportSetting(
                    clarityIndex, mbpsIndex, fpsIndex,
                    appendEnding, mExportSetting.editDuration as EditDuration
                )
                exportListener?.onTemplateCreate(setting)
                TrackerHub.instance.track("Mould_Create_Click")
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_export_setting, container, false)

    /**
     * Each branch stores its index, and the size hint is recomputed afterwards whichever bar
     * changed.
     */
    override fun onStepChanged(stepSeekBar: StepSeekBar, index: Int, fromUser: Boolean) {
        when (stepSeekBar.id) {
            R.id.ssb_clarity -> {
                clarityIndex = index
                mTvClarity.text = getClarityLabel(index)
                m4kProImageView.visibility = View.GONE
                mIvProExport.visibility = if (isPro) View.VISIBLE else View.GONE
            }
            R.id.ssb_fps -> {
                fpsIndex = index
            }
            R.id.ssb_mbps -> {
                mbpsIndex = index
                // For example, index 25 gives 1.0 + 25 / 10 = 3.5.
                val mbpsHint = 1.0f + index.toFloat() / 10
                mTvMbps.text =
                    Html.fromHtml(getString(R.string.jvc_suggested_value_hint_format, mbpsHint))
                // 先移除上一次的，在显示提示文本，并开启隐藏操作
                mTvMbps.removeCallbacks(hideHintRunnable)
                // Only changes made by code hide after 2000 ms; a change by the user leaves the
                // hint visible until the next change removes the pending hide.
                if (!fromUser) {
                    mTvMbps.postDelayed(hideHintRunnable, 2000)
                }
            }
            else -> {
            }
        }

        updateFileSizeHint()
    }

    /**
     * 请求导出
     */
    private fun requestExport() {
        // Builds a new setting from the current indices and switch state, keeping the original
        // edit duration.
        val exportSetting = ExportSetting(
            clarityIndex, mbpsIndex, fpsIndex,
            appendEnding, mExportSetting.editDuration as EditDuration
        )
        exportListener?.onExportConfirm(exportSetting)
    }

    /**
     * 是否可导出
     */
    private val isExportable: Boolean
        get() {
            // Without pro content, or with the check skipped, export is always allowed.
            if (skipProCheck || !isPro) {
                return true
            }

            if (isPro) {
                // The BooleanRef carries the result out of the executor task; the latch makes the
                // calling thread wait until runBlocking has stored it.
                val isProIns = Ref.BooleanRef()
                val countDown = CountDownLatch(1)
                AppContext.Holder.instance.executor.execute {
                    runBlocking {
                        isProIns.element = AliPayHelper().isSubscriptionUser()
                        countDown.countDown()
                    }
                }
                countDown.await()
                return isProIns.element
            }

            return false
        }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the pending hide keeps it from touching the text view after the fragment is
        // destroyed.
        mTvMbps.removeCallbacks(hideHintRunnable)
    }

    /**
     * 获取分辨率的文本提示
     */
    private fun getClarityLabel(index: Int): String? {
        val res: Int = when (index) {
            0 -> R.string.jvc_quality_level_low
            1 -> R.string.jvc_quality_level_medium
            2 -> R.string.jvc_quality_level_high
            3 -> R.string.jvc_quality_level_super
            else -> throw IllegalArgumentException("index $index illegal")
        }
        // Returns null when the fragment is not attached to a context.
        return context?.getString(res)
    }

    /**
     * 根据码率等数值更新文件大小提示文本
     */
    fun updateFileSizeHint() {
        // Without an activity, neither the resources nor the Formatter context are available.
        if (null == activity) {
            return
        }

        // 获取当前语言
        val currentLocale = resources.configuration.locale
        // 设置为英语以获取正确的单位（英语下是K、M、G，中文下是千字节等等）
        resources.configuration.locale = Locale.ENGLISH
        // 根据档位 + 码率计算出码率，利用码率及视频时间计算视频大小
        val bitRate = VideoUtils.getBitrateByLevel(mbpsIndex, clarityIndex)
        // Divides the duration down to whole seconds and scales by (4 + 0.5 * fpsIndex) / 5. For
        // example, bitRate 10, 20 s and fpsIndex 2 give 10 * 1048576 / 10_000_000 = 1.048576,
        // times 20, times 1.0, which is 20 after toLong. fpsIndex 4 would raise the factor to 1.2.
        val fileSizeByteCount =
            (bitRate * 1024.0 * 1024 / 10_000_000 * (fileDuration / 1_000_000) * (4 + 0.5 * fpsIndex) / 5).toLong()
        val displayValue = Formatter.formatFileSize(
            activity,
            fileSizeByteCount
        )
        // 还原语言设定
        resources.configuration.locale = currentLocale

        // The formatted size is inserted into the string resource, so the wording and order come
        // from that resource.
        mTvFileValuation.text = getString(R.string.movie_clipper_duration_format, displayValue)
    }

    // 导出参数设置
    interface OnExportListener {
        fun onExportConfirm(exportSetting: ExportSetting)
        fun onBackClick()
        fun onTemplateCreate(setting: ExportSetting)
    }

    companion object {
        const val defaultIndex = 0
    }
}

/*
 * Feeds a RecyclerView with one row per entry of the display data plus a trailing footer row, and
 * implements the view callbacks a presenter uses to request refreshes. A full bind fills a row
 * either with selectable word text or with a group label, while payload binds for highlight or
 * time events redraw only that part of the row. Refresh requests are queued on a main-looper
 * Handler so that repeated requests collapse into one range notification. Word selections reach
 * visible rows through one shared, debounced Runnable. The presenter, the mode callback and the
 * display data are lateinit and must be set before rows are bound or words are shown.
 */
package com.eltator.vanilla.activity.ralmevel.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.core.VideoUtils
import app.log.DebugLog
import ralmevel.selection.RalmeVelDisplayData
import ralmevel.selection.LabeledGroup
import ralmevel.selection.StutterGroup
import ralmevel.selection.UtteranceGroup
import ralmevel.selection.UtteranceWrapper
import ralmevel.selection.WordWrapper
import app.ralmevel.ui.RalmeVelView as FastClipViewPresenter
import app.ralmevel.animation.RalmeVelHolderCallback
import app.ralmevel.animation.RalmeVelView as FastClipView
import app.ralmevel.animation.HolderFocusListener
import app.ralmevel.animation.ModeSwitchCallback
import app.ralmevel.animation.SelectionChangeListener
import app.ui.misc.touch.BoundsCheck
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.ralmevel.adapter.bean.RalmeVelMode
import com.eltator.vanilla.activity.ralmevel.adapter.bean.FoldType

class RebuildRalmeVelAdapter(lifecycleOwner: LifecycleOwner, val handleDisplayInterceptor: BoundsCheck) :
    RecyclerView.Adapter<ViewHolder>(), FastClipView,
    LifecycleObserver {

    /**
     * Passed to every utterance holder created below; when a holder reports true, the presenter's
     * word selection is scheduled for it again.
     */
    val holderInWindowVisibleCallback: (RebuildUtteranceHolder, Boolean) -> Unit =
        { holder, currentlyVisible ->
            if (currentlyVisible) {
                scheduleSelection(holder)
            }
        }

    /**
     * Assigned through setPresenter; binding, showWords and scheduleSelection read it without an
     * initialization check.
     */
    lateinit var mPresenter: FastClipViewPresenter
    /**
     * Invoked by clearHighlight with the current mode, so it must be set before that call.
     */
    lateinit var onModeChangeFuc: (RalmeVelMode) -> Unit
    /**
     * Only getItemCount and clearHighlight check initialization; every other bind and refresh path
     * assumes setDisplayData has already run.
     */
    lateinit var mDisplayData: RalmeVelDisplayData
    /**
     * Both listeners are copied into holders when they are created, so reassigning them later
     * leaves existing holders with the earlier value.
     */
    var holderListener: RebuildUtteranceHolder.TimeChangeListener? = null
    var itemCheckedListener: RebuildUtteranceHolder.ItemClickListener? = null
    val handler = RefreshHandler()
    /**
     * One instance is shared by all rows, so only the most recently scheduled holder receives a
     * selection.
     */
    val selectionRunnable = SelectionRunnable()

    init {
        // Registers the adapter so that destroyed runs at ON_DESTROY.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    var lastPosition = -1

    override fun getItemCount(): Int {
        var count = 0
        if (::mDisplayData.isInitialized) {
            val list = mDisplayData.data
            if (!list.isNullOrEmpty()) {
                // The extra slot is the footer row: with 3 entries the count is 4 and position 3
                // is the footer. An absent or empty list gives 0, so no footer appears either.
                count = list.size + 1
            }
        }
        return count
    }

    override fun showWords(words: MutableList<WordWrapper>) {
        val data = mDisplayData
        val list = data.data
        if (list.isNullOrEmpty()) return
        if (words.isEmpty()) return
        // The presenter maps the words to their wrappers, and each wrapper's row is refreshed by
        // its index in the list.
        val utterances = mPresenter.collectWrappers(words)

        utterances.forEach {
            notifyItemChanged(mDisplayData.data.indexOf(it))
        }
        // A time refresh that is already queued is not sent twice, so several showWords calls
        // before the handler runs produce one range update.
        if (!handler.hasMessages(REFRESH_TIME_EVENT)) {
            handler.sendEmptyMessage(REFRESH_TIME_EVENT)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = mDisplayData
        val list = data.data
        if (list.isNullOrEmpty()) return
        // Footer positions skip this block, because at those positions the index equals list.size.
        if (holder.itemViewType == 0 && holder is RebuildUtteranceHolder) {
            // If there is no start array, the time defaults to 0.
            val startTime = data.utteranceStartArray?.run { this[position] } ?: 0L
            val wrapper = list[position]
            val mode = data.peekMode()
            if (wrapper is UtteranceWrapper) {
                // Word rows get selectable text, listeners bound to this holder, and a hidden
                // expand icon.
                holder.clipText.onSelectCallback = SelectionChangeListener(holder)
                holder.updateFoldState(wrapper.foldType, false)

                holder.bindTime(startTime, wrapper)
                holder.clipText.setTextIsSelectable(true)
                holder.clipText.onFocusChangeListener = (HolderFocusListener(holder))
                holder.expandIcon.visibility = View.INVISIBLE
                holder.clipText.loadData(wrapper.words)
            } else if (wrapper is UtteranceGroup) {
                holder.bindTime(startTime, wrapper)
                // Group rows show a non-selectable label with touch turned off and are always
                // shown expanded. Stutter labels are struck through and drawn in translucent
                // black, and labeled groups show label2 without spans.
                var string = SpannableString(wrapper.label)
                if (wrapper is StutterGroup) {
                    string.setSpan(
                        StrikethroughSpan(),
                        0,
                        string.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    string.setSpan(
                        ForegroundColorSpan(Color.parseColor("#33000000")),
                        0,
                        string.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                } else if (wrapper is LabeledGroup) {
                    string = SpannableString(wrapper.label2)
                }
                holder.clipText.setTextIsSelectable(false)
                holder.clipText.text = string
                holder.updateFoldState(FoldType.EXPAND, false)
                holder.clipText.isTouchEnable = false
            }
            holder.bindMode(wrapper, mode)
            holder.highlightItem(wrapper)
            // MULTI mode uses the holder's startMargin and every other mode uses endMargin. The
            // chosen value becomes the expand icon's marginEnd.
            val expandPadding = when (mode) {
                RalmeVelMode.MULTI -> {
                    holder.startMargin
                }

                RalmeVelMode.WORD -> {
                    holder.endMargin
                }

                else -> {
                    holder.endMargin
                }
            }
            var lp = holder.expandIcon.layoutParams as RelativeLayout.LayoutParams
            lp.marginEnd = expandPadding
            // Changing the margin field alone does not re-measure the view, so a layout is
            // requested.
            holder.expandIcon.requestLayout()
        }
        // 刷新单词选中状态
        scheduleSelection(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = when (viewType) {
            1 -> {
                val v =
                    LayoutInflater.from(parent.context).inflate(R.layout.layout_item_ralmevel_foot, parent, false)
                val lp = v.layoutParams
                // The footer is one sixth of the screen height, for example 400 px on a 2400 px
                // screen.
                lp.height = (VideoUtils.getScreenHeight(VideoUtils.sAppContext) / 6f).toInt()
                v.layoutParams = lp
                FootHolder(v)
            }
            else -> {
                //默认item
                val holder = RebuildUtteranceHolder(parent, handleDisplayInterceptor, holderInWindowVisibleCallback)
                // timeChangeListener is assigned even when it is null, while itemClickListener is
                // assigned only when one is set.
                holder.timeChangeListener = holderListener
                itemCheckedListener?.let {
                    holder.itemClickListener = it
                }
                holder
            }
        }
        if (holder is RebuildUtteranceHolder) {
            holder.foldListener = RalmeVelHolderCallback(this)
            holder.expandListener = ModeSwitchCallback(this)
        }
        return holder
    }

    fun scheduleSelection(holder: ViewHolder) {
        // Only positions the presenter reports as foldable get a selection. Any pending run is
        // cancelled first and the new one is posted after 1000/60 = 16 ms (integer division), so
        // rapid binds apply the selection only to the last holder.
        if (mPresenter.isFoldable(holder.absoluteAdapterPosition)) {
            handler.removeCallbacks(selectionRunnable)
            selectionRunnable.pendingHolder = (holder as? RebuildUtteranceHolder)
            handler.postDelayed(selectionRunnable, 1000L / 60)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        DebugLog.log("刷新数据: $payloads")
        // Footer rows pass through this method without being bound.
        if (holder is RebuildUtteranceHolder && holder.itemViewType == 0) {
            // The text takes touch focus only in WORD mode.
            holder.clipText.isFocusableInTouchMode = mPresenter.getMode() == RalmeVelMode.WORD
            val data = mDisplayData
            val wrapper = data.data[position]
            // The mode is rebound before payload dispatch, so every path below refreshes it.
            holder.bindMode(wrapper, data.peekMode())
            // An empty payload list, for example from notifyItemChanged or REFRESH_ALL_EVENT,
            // falls back to the full bind.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position)
                return
            }

            // When both events are merged into one list, the highlight event wins and the time is
            // not refreshed.
            if (payloads.contains(FastClipView.UiEvent.HighlightEvent.INSTANCE)) {
                holder.highlightItem(data.data[position])
                return
            }

            if (payloads.contains(FastClipView.UiEvent.TimeEvent.INSTANCE)) {
                // Unlike the full bind, a missing start array leaves the shown time unchanged
                // instead of writing 0.
                val startTime = data.utteranceStartArray?.run { this[position] }
                if (startTime != null) {
                    holder.bindTime(startTime, data.data[position])
                }
                return
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun setDisplayData(data: RalmeVelDisplayData) {
        mDisplayData = data
        // The data is replaced and every row is rebound, with no diffing.
        notifyDataSetChanged()
    }

    override fun showEmpty() {
        notifyDataSetChanged()
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun destroyed() {
    }

    override fun setLoadingProgress(position: Int) {
        // Without a payload, this goes through the empty-payload branch to a full bind.
        notifyItemChanged(position)
    }

    override fun setSelectedCount(position: Int) {
        notifyItemChanged(position)
    }

    override fun hideProgress() {
        // The highlight payload goes to every row, including the footer, which ignores it.
        notifyItemRangeChanged(
            0,
            itemCount,
            FastClipView.UiEvent.HighlightEvent.INSTANCE
        )
    }

    override fun getItemViewType(position: Int): Int {
        // 尾部加载item
        return when (position) {
            // The last position is always the footer row.
            itemCount - 1 -> {
                1
            }

            else -> {
                0
            }
        }
    }

    override fun highlightRange(startIndex: Int, endIndex: Int) {
        notifyItemRangeRemoved(startIndex, endIndex)
    }

    override fun clearHighlight() {
        if (!::mDisplayData.isInitialized) {
            return
        }
        // The highlight refresh is queued while the mode callback runs at once, so the callback
        // sees the rows before they are redrawn.
        handler.sendEmptyMessage(HIGHLIGHT_ITEM)
        onModeChangeFuc.invoke(mDisplayData.peekMode())
    }

    override fun moveSelection(pos: Int, selectedCount: Int) {
        notifyItemRangeInserted(pos, selectedCount)
    }

    override fun updateRange(start: Int, count: Int) {
        notifyItemRangeChanged(start, count)
    }

    override fun dismissMenu() {
        // Sends a time-only payload to every row.
        notifyItemRangeChanged(0, itemCount, FastClipView.UiEvent.TimeEvent.INSTANCE)
    }

    /**
     * Uses the main looper by default, so all notify calls made here run on the UI thread.
     */
    inner class RefreshHandler(looper: Looper = Looper.getMainLooper()) :
        Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                //刷新时间
                REFRESH_TIME_EVENT -> this@RebuildRalmeVelAdapter.notifyItemRangeChanged(
                    0,
                    itemCount,
                    FastClipView.UiEvent.TimeEvent.INSTANCE
                )

                HIGHLIGHT_ITEM -> this@RebuildRalmeVelAdapter.notifyItemRangeChanged(
                    0,
                    itemCount,
                    FastClipView.UiEvent.HighlightEvent.INSTANCE
                )

                // With no payload, every row takes a full bind.
                REFRESH_ALL_EVENT -> this@RebuildRalmeVelAdapter.notifyItemRangeChanged(0, itemCount)
            }
        }
    }

    inner class SelectionRunnable : Runnable {
        var pendingHolder: RebuildUtteranceHolder? = null
        override fun run() {
            pendingHolder?.let { pendingHolder ->
                if (mPresenter.isFoldable(pendingHolder.absoluteAdapterPosition)) {
                    val selection = mPresenter.getWordSelection()
                    selection?.let {
                        // If the presenter has no selection, the row's current text selection is
                        // left as it is.
                        pendingHolder.clipText.setSelection(it.selectStart, it.selectEnd, false)
                    }
                }
            }

            // The holder is cleared whether or not a selection was applied, so a later run without
            // rescheduling does nothing.
            pendingHolder = null
        }

    }

    fun setPresenter(presenter: FastClipViewPresenter) {
        this.mPresenter = presenter
    }

    /**
     * These are distinct message codes that RefreshHandler dispatches on.
     */
    private companion object {
        const val REFRESH_TIME_EVENT = 1
        const val HIGHLIGHT_ITEM = 16
        const val REFRESH_ALL_EVENT = 256
    }
}

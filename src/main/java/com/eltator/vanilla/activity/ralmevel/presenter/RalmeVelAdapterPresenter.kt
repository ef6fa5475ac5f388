/*
 * Keeps the sentence list's selection, folding and pending word edits in step with the word data
 * in mCorePresenter. init ties this presenter, the adapter and a FoldCheckPresenter together, so
 * all three work on one RalmeVelDisplayData holding the rows, the word-to-utterance map, the
 * current line or word selection and the mode. Most selection calls go through setLineSelections
 * or applyWordSelection, which update that data, push the selected words to mCorePresenter,
 * refresh the button states and may scroll. addWords and deleteWords only mark words as pending;
 * commitPendingChanges sends them to mCorePresenter, then either patches the folded ranges around
 * a single changed utterance or rebuilds the list. Mode switches go through setMode and
 * onModeChanged, which also animate the offsets kept in animationHelper.
 */
package com.eltator.vanilla.activity.ralmevel.presenter

import android.animation.ValueAnimator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ralmevel.ui.DisplayListManager
import app.ralmevel.ui.RalmeVelView as FastClipView
import app.ralmevel.ui.StutterScrollRunnable
import app.ralmevel.ui.SmoothScrollRunnable
import app.ralmevel.ui.WordDataStore
import app.ralmevel.animation.RalmeVelView as FastClipListView
import app.ralmevel.animation.ScrollPositionHandler
import app.ralmevel.animation.UtteranceMarginListener
import ralmevel.selection.RalmeVelDisplayData
import ralmevel.selection.RalmeVelLineSelection
import ralmevel.selection.RalmeVelWordSelection
import ralmevel.selection.IndexRange
import ralmevel.selection.LabeledGroup
import ralmevel.selection.StutterGroup
import ralmevel.selection.UtteranceGroup
import ralmevel.selection.UtteranceItem
import ralmevel.selection.UtteranceWrapper
import ralmevel.selection.WordWrapper
import app.core.VideoUtils
import com.eltator.vanilla.activity.ralmevel.adapter.CenterLayoutManager
import com.eltator.vanilla.activity.ralmevel.adapter.RebuildRalmeVelAdapter
import com.eltator.vanilla.activity.ralmevel.adapter.bean.CollapsibleExpandingRange
import com.eltator.vanilla.activity.ralmevel.adapter.bean.RalmeVelMode
import com.eltator.vanilla.activity.ralmevel.adapter.bean.RalmeVelSelectAction
import com.eltator.vanilla.activity.ralmevel.adapter.bean.FoldType
import com.eltator.vanilla.activity.ralmevel.adapter.bean.Pending
import kotlin.math.abs

/**
 * 快剪核心展示层，负责：
 * - 管理滚动与选中态
 * - 管理折叠、展开、删除、恢复等交互
 * - 将 UI 操作同步到 [mCorePresenter] 驱动的语音数据
 */
class RalmeVelAdapterPresenter(
    val mCorePresenter: WordDataStore,
    lifecycleOwner: LifecycleOwner,
    val selectionListener: FastClipView.SelectionListener?,
    val moveListener: FastClipView.ItemListener?
) : FastClipView, LifecycleObserver {
    /**
     * Set to the adapter in init; every use goes through ?., so nothing is drawn before init runs.
     */
    @JvmField
    var ralmeVelView: FastClipListView? = null

    /** 底部操作按钮可用状态回调。 */
    var repeatStateListener: FastClipView.ToggleListener? = null

    /** 模式变化回调。 */
    var webAiModeListener: FastClipView.ModeListener? = null

    /** 当前快剪列表对应的 RecyclerView。 */
    lateinit var rv: RecyclerView

    /**
     * Created in init from the adapter and the list; it exposes displayList and the expanding
     * ranges, and any use before init throws UninitializedPropertyAccessException.
     */
    lateinit var foldCheckPresenter: FoldCheckPresenter

    /**
     * Holds the fold presenter's diffDispatcher, which is also handed to the adapter, so both read
     * rows, selections and mode from the same object.
     */
    lateinit var displayData: RalmeVelDisplayData

    /** 是否临时屏蔽基于识别结果的自动滚动。 */
    var suppressScroll = false //手动点击时不自动滚动

    /**
     * Holds the scroll and highlight animators, their offsets and its own copy of the mode.
     * onModeChanged compares that copy with the new mode to pick the animation direction, and
     * destroyed cancels its pending scroll.
     */
    @JvmField
    val animationHelper = ScrollPositionHandler()

    /**
     * Registering here makes destroyed() run when the owner reaches ON_DESTROY, without the caller
     * having to wire it up.
     */
    init {
        //监听生命周期
        lifecycleOwner.lifecycle.addObserver(this)
    }

    val presenterRunnable: Runnable = StutterScrollRunnable(this)

    /**
     * Joins this presenter to the sentence list: the fold presenter works on the adapter and the
     * list, and its display data is the one the adapter shows and this presenter selects in. Must
     * run before the list is bound.
     */
    fun init(adapter: RebuildRalmeVelAdapter, recyclerView: RecyclerView) {
        rv = recyclerView
        foldCheckPresenter = FoldCheckPresenter(adapter, recyclerView)
        // Reading diffDispatcher needs foldCheckPresenter from the line above. The adapter then
        // receives this same object, so one data set backs both the drawing and the selection
        // logic.
        displayData = foldCheckPresenter.diffDispatcher
        ralmeVelView = adapter
        adapter.setPresenter(this)
        adapter.setDisplayData(displayData)
    }

    /**
     *  销毁时取消滚动
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroyed() {
        // Stops any scroll queued through animationHelper.scheduleScroll, so it cannot touch the
        // list after the owner is destroyed.
        animationHelper.cancelScroll()
    }

    /**
     * Folds back one expanded range that the utterance row at position borders. START matches the
     * range whose endIndex equals the row's utterance index, and END matches the range whose first
     * utterance has that index; for example, a row with index 12 and START folds the range ending
     * at 12. A non-utterance row, any other fold type or no match returns with nothing changed.
     */
    override fun setFoldType(position: Int, foldType: FoldType) {
        rv.clearFocus()
        val item = foldCheckPresenter.displayList[position]
        var collapsedPosition = -1
        if (item is UtteranceWrapper) {
            val start = item.editableUtterance.index
            val iterator = foldCheckPresenter.expandingCollapsibleRanges.iterator()
            while (iterator.hasNext()) {
                val collapsible: CollapsibleExpandingRange = iterator.next()
                // For a fold type other than START or END, the loop stops at the first range, so
                // nothing is folded.
                val check: Int = when (foldType) {
                    FoldType.START -> {
                        collapsible.endIndex
                    }

                    FoldType.END -> {
                        collapsible.startUtterance.editableUtterance.index
                    }

                    else -> {
                        break
                    }
                }
                if (check == start) {
                    // The range leaves the expanding set before foldCollapsibleRange is called.
                    // The display position it returns is used below, and a negative result ends
                    // the method.
                    iterator.remove()
                    collapsedPosition = foldCheckPresenter.foldCollapsibleRange(collapsible)
                    break
                }
            }
        }
        if (collapsedPosition < 0) return
        // Returns quietly when the row at that position is not a group.
        val list = displayData.data[collapsedPosition] as? UtteranceGroup ?: return
        val hasSelection = list.utterances.any { it.checked }
        // The collapsed range now occupies the single group row, so only that row is deselected.
        val positions = listOf(collapsedPosition)
        setLineSelections(
            positions,
            RalmeVelSelectAction.NEGATIVE, false, true, true
        )
        // hasSelection was read before the NEGATIVE pass, which unchecks the group row.
        if (hasSelection) {
            setLineSelections(
                listOf(collapsedPosition),
                RalmeVelSelectAction.ACTIVE, false, true, true
            )
        }
    }

    /**
     * Expands a folded group row into its utterances in place and records them as an expanding
     * range, so setFoldType can later fold them back. StutterGroup rows are recorded with DELETE
     * type and LabeledGroup rows with STUTTER type; any other group type throws
     * IllegalAccessException.
     */
    override fun expandFold(foldItem: UtteranceGroup) {
        rv.clearFocus()
        // An empty data list is a no-op.
        if (displayData.data.isEmpty()) return
        val presenter: FoldCheckPresenter = foldCheckPresenter
        val type: CollapsibleExpandingRange.CollapseType = when (foldItem) {
            is StutterGroup -> {
                CollapsibleExpandingRange.CollapseType.DELETE
            }

            is LabeledGroup -> {
                CollapsibleExpandingRange.CollapseType.STUTTER
            }

            else -> {
                throw IllegalAccessException("\u672a\u652f\u6301\u7684\u6298\u53e0\u7c7b\u578b")
            }
        }
        presenter.expandingCollapsibleRanges.add(
            CollapsibleExpandingRange(foldItem.utterances, type)
        )
        // The position is read before the group is removed, so the utterances take its place. For
        // example, a group at row 4 holding 3 utterances becomes rows 4, 5 and 6.
        val pos = presenter.getDisplayIndex(foldItem)
        val manager = DisplayListManager(presenter.displayList, pos)
        val oldItem = manager.removeItem(pos)
        // The removed group is also taken out of UtteranceGroup.instances.
        UtteranceGroup.instances.remove(oldItem)
        manager.insertItems(pos, foldItem.utterances)
        presenter.applyDisplayChanges(manager)
        // checked is read before the NEGATIVE pass below, which acts on whatever row now sits at
        // pos.
        val checked = foldItem.checked
        applySelectAction(pos, RalmeVelSelectAction.NEGATIVE, false, false)
        // Only ROW and MULTI carry a line selection over, so only in those modes do the expanded
        // rows inherit the group's checked state.
        if (checked && (displayData.peekMode() == RalmeVelMode.ROW || displayData.peekMode() == RalmeVelMode.MULTI)) {
            val positions = (pos until pos + foldItem.utterances.size).toList()
            setLineSelections(positions, RalmeVelSelectAction.ACTIVE, false, true, false)
        }
    }

    override fun getWordSelection(): RalmeVelWordSelection? {
        return displayData.wordSelections
    }

    /**
     * 将新词标记为待添加，只改显示层，不改 [mCorePresenter] 中的数据
     * 正式写回的是 commitPendingChanges()。
     */
    fun addWords(addWords: List<WordWrapper>) {
        //判空
        if (addWords.isEmpty()) return
        // Only the pending flag changes here. commitPendingChanges later collects every ADD word
        // and clears the flag.
        for (item in addWords) {
            item.pending = Pending.ADD
        }
        refreshDisplay()
        updateActionStates()
    }

    /**
     * 切换模式
     * @param usePosition true表示基于光标位置, false:表示基于段落选择
     */
    fun onModeChanged(newMode: RalmeVelMode, oldMode: RalmeVelMode, usePosition: Boolean) {
        // Leaving MULTI rebuilds the display list first, so the lookups by display index below see
        // the rebuilt rows.
        if (oldMode == RalmeVelMode.MULTI) {
            foldCheckPresenter.rebuildDisplayList()
        }
        // Any queued scroll and both offset animators are stopped before new animators are
        // created.
        animationHelper.cancelScroll()
        animationHelper.cancelAnimators(
            animationHelper.scrollAnimator,
            animationHelper.highlightAnimator
        )

        // The direction is chosen from animationHelper.mode, the mode the offsets were last
        // animated for, not from oldMode. Entering MULTI, the scroll offset runs from
        // negativeScrollOffset to 0 and the highlight offset grows by its magnitude, each over 150
        // ms. With negativeScrollOffset -40 and scrollOffset 10, scroll goes from -40 to 0 and
        // highlight from 10 to 50; leaving MULTI runs the same values in reverse.
        if (newMode == RalmeVelMode.MULTI && animationHelper.mode != RalmeVelMode.MULTI) {
            val a = ValueAnimator.ofInt(
                animationHelper.negativeScrollOffset, 0
            )
            animationHelper.scrollAnimator = a
            a.setDuration(150L)
            animationHelper.scrollAnimator?.start()
            val a2 = ValueAnimator.ofInt(
                animationHelper.scrollOffset,
                abs(animationHelper.negativeScrollOffset) + animationHelper.scrollOffset
            )
            animationHelper.highlightAnimator = a2
            a2.setDuration(150L)
            animationHelper.highlightAnimator?.start()
        } else if (animationHelper.mode == RalmeVelMode.MULTI && newMode != RalmeVelMode.MULTI) {
            val a = ValueAnimator.ofInt(
                0, animationHelper.negativeScrollOffset
            )
            animationHelper.scrollAnimator = a
            a.setDuration(150L)
            animationHelper.scrollAnimator?.start()

            val a2 = ValueAnimator.ofInt(
                abs(animationHelper.negativeScrollOffset) + animationHelper.scrollOffset,
                animationHelper.scrollOffset
            )
            animationHelper.highlightAnimator = a2
            a2.setDuration(150L)
            animationHelper.highlightAnimator?.start()
        }

        // UtteranceMarginListener is attached to whatever animators the fields hold once the
        // branches above have run.
        animationHelper.scrollAnimator?.addUpdateListener(UtteranceMarginListener(rv))
        animationHelper.highlightAnimator?.addUpdateListener(UtteranceMarginListener(rv))

        // Stored only after the direction checks above, because they need the previous value.
        animationHelper.mode = newMode

        // Captured before clearSelection nulls lineSelections, so the MULTI-to-ROW case below can
        // still reach the first utterance of the old multi selection.
        val multiItem = displayData.lineSelections
        // Both line modes start from an empty selection. clearSelection(true) also hides progress
        // and resumes mCorePresenter if anything was selected.
        if (newMode == RalmeVelMode.MULTI || newMode == RalmeVelMode.ROW) {
            rv.clearFocus()
            clearSelection(true)
        }
        if (oldMode == RalmeVelMode.MULTI && newMode == RalmeVelMode.ROW) {
            // usePosition selects the row holding the cursor word. findPositionByWordId gives -1
            // when the word is unknown, and applySelectAction turns that into row 0.
            if (usePosition) {
                //光标对应的段落
                val wordId = mCorePresenter.getPosition()
                //光标所在的
                val position = findPositionByWordId(wordId)
                applySelectAction(position, RalmeVelSelectAction.ACTIVE, true, false)
            } else {
                // Otherwise the first utterance of the old MULTI selection is selected again, if
                // there was one.
                val firstUtterance = multiItem?.utterances?.firstOrNull()
                if (firstUtterance != null) {
                    val position = foldCheckPresenter.getDisplayIndex(firstUtterance)
                    applySelectAction(position, RalmeVelSelectAction.ACTIVE, true, false)
                }
            }
        }
        displayData.pushMode(newMode)
        ralmeVelView?.clearHighlight()
        webAiModeListener?.onModeChanged(newMode)
    }

    /**
     * Drops both the word and the line selection. mCorePresenter.resume() is called only when at
     * least one of them existed. The listener always receives false, because isAllSelected now
     * sees no line selection.
     */
    fun clearSelection(refreshView: Boolean) {
        val wordSelections = displayData.wordSelections
        val lineSelections = displayData.lineSelections
        displayData.wordSelections = null
        displayData.lineSelections = null
        if (lineSelections != null) {
            lineSelections.setAllChecked(false)
            // selectNearbyUtterance and the ROW path of setLineSelections pass false, so progress
            // is left as it is for them.
            if (refreshView) ralmeVelView?.hideProgress()
        }
        if (wordSelections != null || lineSelections != null) mCorePresenter.resume()
        updateActionStates()
        selectionListener?.onSelectionChanged(isAllSelected())
    }

    // 将待添加、待删除的词语按段落归并后，统一写回 mCorePresenter，并更新折叠区间。
    fun commitPendingChanges() {
        val delWords = ArrayList<WordWrapper>()
        val addWords = ArrayList<WordWrapper>()

        // 收集所有需要删除、添加的词语，以及对应的 wrapper
        val deletedWrappers = HashSet<UtteranceWrapper>()
        val addedWrappers = HashSet<UtteranceWrapper>()

        // Scans every word of every row and clears the pending flag on each, so a second commit
        // finds nothing. A word missing from wordToUtterance is still sent to mCorePresenter but
        // does not count as a touched utterance.
        for (item in displayData.data) {
            val words = item.words
            for (wrapper in words) {
                when (wrapper.pending) {
                    Pending.DELETE -> {
                        delWords.add(wrapper)
                        val parent = displayData.wordToUtterance[wrapper]
                        parent?.let {
                            deletedWrappers.add(it)
                        }
                    }

                    Pending.ADD -> {
                        addWords.add(wrapper)
                        val parent = displayData.wordToUtterance[wrapper]
                        parent?.let { addedWrappers.add(it) }
                    }

                    else -> {}
                }
                wrapper.pending = null
            }
        }
        // mCorePresenter is reset, then given the deletions, then the additions, then the words of
        // the current selection. The word selection is preferred over the line selection.
        mCorePresenter.reset()
        // 删除操作
        if (delWords.isNotEmpty()) {
            mCorePresenter.replaceWords(delWords.map { it.word })
        }
        // 添加操作
        if (addWords.isNotEmpty()) {
            mCorePresenter.insertWords(addWords.map { it.word })
        }

        val selection = displayData.wordSelections
        if (selection == null) {
            displayData.lineSelections?.let { listItem -> mCorePresenter.appendWords(listItem.getAllWords()) }
        } else {
            mCorePresenter.appendWords(selection.selectedWords.map { it.word })
        }

        // Exactly one touched utterance is patched in place; several touched utterances rebuild
        // the whole list. A single utterance that is not fully active goes to
        // handlePartialBrokenUtterance instead.
        if (delWords.isNotEmpty()) {
            if (deletedWrappers.size == 1) {
                val wrapper = deletedWrappers.elementAt(0)
                if (wrapper.isFullyActive()) {
                    // position is the row showing the utterance, which may be a group containing
                    // it. curIndex is the utterance's own index, and the range checks compare
                    // against it.
                    val position = foldCheckPresenter.getDisplayIndex(wrapper)
                    val originalItem = foldCheckPresenter.displayList[position]
                    val curIndex = wrapper.editableUtterance.index
                    val manager = DisplayListManager(foldCheckPresenter.displayList, position)
                    // Runs the boundary fold when the utterance ends up at an edge. It looks the
                    // row up again rather than reusing position, because the manager edits may
                    // have shifted it.
                    val checkBoundary: () -> Unit = {
                        foldCheckPresenter.foldDeletionBoundary(
                            foldCheckPresenter.getDisplayIndex(wrapper),
                            manager
                        )
                    }
                    if (originalItem !is LabeledGroup) {
                        var inRange = false
                        // Ranges are searched in set order, and the search stops at the first
                        // DELETE-type range, so only ranges before it are considered.
                        val iterator = foldCheckPresenter.expandingCollapsibleRanges.iterator()
                        while (iterator.hasNext()) {
                            val range = iterator.next()
                            // 遇到删除类型的折叠区间时停止查找
                            if (range.collapseType == CollapsibleExpandingRange.CollapseType.DELETE) break
                            // visibleRange spans, in utterance indices, from the first visible row
                            // to the row CenterLayoutManager reports as centre. A group row
                            // contributes its first or last utterance. It stays null for any other
                            // layout manager or when either position is NO_POSITION.
                            var visibleRange: IndexRange? = null
                            val lm = foldCheckPresenter.rv.layoutManager
                            if (lm is CenterLayoutManager) {
                                val dataList = foldCheckPresenter.displayList
                                val first = lm.findFirstVisibleItemPosition()
                                val last = lm.centerItemPosition
                                if (first != RecyclerView.NO_POSITION && last != RecyclerView.NO_POSITION) {
                                    val firstItem = dataList[first]
                                    val firstUtterance: UtteranceWrapper? = if (firstItem is UtteranceWrapper) {
                                        firstItem
                                    } else if (firstItem is UtteranceGroup) {
                                        firstItem.utterances.first()
                                    } else {
                                        null
                                    }
                                    if (firstUtterance != null) {
                                        val lastItem = dataList[last]
                                        val lastUtterance: UtteranceWrapper? = if (lastItem is UtteranceWrapper) {
                                            lastItem
                                        } else if (lastItem is UtteranceGroup) {
                                            lastItem.utterances.last()
                                        } else {
                                            null
                                        }
                                        if (lastUtterance != null) {
                                            visibleRange = IndexRange(
                                                firstUtterance.editableUtterance.index,
                                                lastUtterance.editableUtterance.index,
                                                null
                                            )
                                        }
                                    }
                                }
                            }
                            val newRanges = ArrayList<CollapsibleExpandingRange>()
                            val startUtterance = range.startUtterance
                            val collapsibleStart = startUtterance.editableUtterance.index
                            val collapsibleEnd = range.endIndex
                            //落在range内
                            if (collapsibleStart <= curIndex && curIndex <= collapsibleEnd) {
                                manager.addChangedWrapper(startUtterance)
                                startUtterance.setFoldType(FoldType.INVISIBLE)
                                val endUtterance = range.endUtterance
                                manager.addChangedWrapper(endUtterance)
                                endUtterance.setFoldType(FoldType.INVISIBLE)
                                val preOutLength = curIndex - collapsibleStart
                                val afterOutLength = collapsibleEnd - curIndex
                                // A side of 3 or more utterances becomes a new expanding range
                                // when the visible window contains the old range; otherwise it is
                                // collapsed into a fold row that replaces its rows. A side of 1 or
                                // 2 stays as plain rows. An empty side means the utterance sat at
                                // that edge, so the boundary fold runs.
                                if (afterOutLength >= 3) {
                                    // Wrappers from preOutLength + 1 onward follow the utterance;
                                    // in the example that is wrappers[5] to the end. Both sides
                                    // test visibleRange against the whole old range, not against
                                    // the side itself.
                                    val trailingList = range.wrappers
                                        .subList(preOutLength + 1, range.count).toList()
                                    val trailingVisible = visibleRange != null
                                        && visibleRange.contains(collapsibleStart, collapsibleEnd)
                                    if (trailingVisible) {
                                        newRanges.add(CollapsibleExpandingRange(trailingList, range.collapseType))
                                    } else {
                                        // The trailing rows, all after position, are rewritten
                                        // first, so the leading edit below still finds its rows at
                                        // position - preOutLength.
                                        manager.removeItems(position + 1, afterOutLength, null)
                                        manager.insertItem(
                                            position + 1,
                                            foldCheckPresenter.createFoldItem(trailingList, range.collapseType)
                                        )
                                    }
                                } else if (afterOutLength == 0) {
                                    checkBoundary()
                                }
                                if (preOutLength >= 3) {
                                    val leadingList = range.wrappers
                                        .subList(0, preOutLength).toList()
                                    val leadingVisible = visibleRange != null
                                        && visibleRange.contains(collapsibleStart, collapsibleEnd)
                                    if (leadingVisible) {
                                        newRanges.add(CollapsibleExpandingRange(leadingList, range.collapseType))
                                    } else {
                                        manager.removeItems(
                                            position - preOutLength,
                                            preOutLength,
                                            null
                                        )
                                        manager.insertItem(
                                            position - preOutLength,
                                            foldCheckPresenter.createFoldItem(leadingList, range.collapseType)
                                        )
                                    }
                                } else if (preOutLength == 0) {
                                    checkBoundary()
                                }
                                // The old range is replaced by the sides kept expanded, and their
                                // end rows are marked changed in manager.
                                iterator.remove()
                                for (newRange in newRanges) {
                                    manager.addChangedWrapper(newRange.startUtterance)
                                    manager.addChangedWrapper(newRange.endUtterance)
                                    foldCheckPresenter.expandingCollapsibleRanges.add(newRange)
                                }
                                inRange = true
                                break
                            }
                        }
                        // An utterance outside every searched range still gets the boundary fold
                        // at its current row.
                        if (!inRange) {
                            foldCheckPresenter.foldDeletionBoundary(
                                foldCheckPresenter.getDisplayIndex(wrapper),
                                manager
                            )
                        }
                    } else {
                        // The row is a LabeledGroup containing the utterance. The group is dropped
                        // and rebuilt as the rows before the utterance, the utterance itself and
                        // the rows after it; inserting each at position in reverse order gives
                        // that order. For example, a group over 30 to 40 with curIndex 33 gives
                        // buildDisplayRange(30, 33), the utterance, then buildDisplayRange(34,
                        // 41).
                        val oldItem = manager.removeItem(position)
                        UtteranceGroup.instances.remove(oldItem)
                        val nextList2 = originalItem.utterances
                        val preList = foldCheckPresenter.buildDisplayRange(
                            nextList2.first().editableUtterance.index,
                            curIndex
                        )
                        val afterPreList = foldCheckPresenter.buildDisplayRange(
                            curIndex + 1,
                            nextList2.last().editableUtterance.index + 1
                        )

                        //填回原先折叠的段落内
                        manager.insertItems(position, afterPreList)
                        manager.insertItem(position, wrapper)
                        manager.insertItems(position, preList)
                        if (wrapper == originalItem.utterances.first() || wrapper == originalItem.utterances.last()) checkBoundary()
                    }
                    // All edits collected in manager are applied to the list together.
                    foldCheckPresenter.applyDisplayChanges(manager)
                } else {
                    foldCheckPresenter.handlePartialBrokenUtterance(wrapper)
                }
            } else {
                // More than one touched utterance rebuilds the list instead of patching it.
                foldCheckPresenter.rebuildDisplayList()
            }
        }
        // Additions mirror the deletion path with roles swapped. The utterance must be fully
        // deleted, StutterGroup rows are the ones split, the search stops at the first STUTTER
        // range, and boundaries go through foldStutterBoundary only for foldable utterances.
        if (addWords.isNotEmpty()) {
            if (addedWrappers.size == 1) {
                val wrapper = addedWrappers.elementAt(0)
                if (wrapper.isFullyDeleted()) {
                    val outIndex = foldCheckPresenter.getDisplayIndex(wrapper)
                    val originalItem = foldCheckPresenter.displayList[outIndex]
                    // outIndex is the row and outIndex1 is the utterance index compared with the
                    // range bounds.
                    val outIndex1 = wrapper.editableUtterance.index
                    val manager = DisplayListManager(foldCheckPresenter.displayList, outIndex)
                    val checkBoundary: () -> Unit = {
                        if (foldCheckPresenter.isFoldableUtterance(wrapper)) {
                            foldCheckPresenter.foldStutterBoundary(
                                foldCheckPresenter.getDisplayIndex(wrapper),
                                manager
                            )
                        }
                    }
                    if (originalItem !is StutterGroup) {
                        var inRange = false
                        val iterator = foldCheckPresenter.expandingCollapsibleRanges.iterator()
                        while (iterator.hasNext()) {
                            val range = iterator.next()
                            // 遇到口吃类型的折叠区间时停止查找
                            if (range.collapseType == CollapsibleExpandingRange.CollapseType.STUTTER) break
                            var visibleRange: IndexRange? = null
                            val lm = foldCheckPresenter.rv.layoutManager
                            if (lm is CenterLayoutManager) {
                                val dataList = foldCheckPresenter.displayList
                                val first = lm.findFirstVisibleItemPosition()
                                val last = lm.centerItemPosition
                                if (first != RecyclerView.NO_POSITION && last != RecyclerView.NO_POSITION) {
                                    val firstItem = dataList[first]
                                    val firstUtterance: UtteranceWrapper? = if (firstItem is UtteranceWrapper) {
                                        firstItem
                                    } else if (firstItem is UtteranceGroup) {
                                        firstItem.utterances.first()
                                    } else {
                                        null
                                    }
                                    if (firstUtterance != null) {
                                        val lastItem = dataList[last]
                                        val lastUtterance: UtteranceWrapper? = if (lastItem is UtteranceWrapper) {
                                            lastItem
                                        } else if (lastItem is UtteranceGroup) {
                                            lastItem.utterances.last()
                                        } else {
                                            null
                                        }
                                        if (lastUtterance != null) {
                                            visibleRange = IndexRange(
                                                firstUtterance.editableUtterance.index,
                                                lastUtterance.editableUtterance.index,
                                                null
                                            )
                                        }
                                    }
                                }
                            }
                            val newRanges = ArrayList<CollapsibleExpandingRange>()
                            val startUtterance = range.startUtterance
                            val collapsibleStart = startUtterance.editableUtterance.index
                            val collapsibleEnd = range.endIndex
                            //落在range内
                            if (collapsibleStart <= outIndex1 && outIndex1 <= collapsibleEnd) {
                                manager.addChangedWrapper(startUtterance)
                                startUtterance.setFoldType(FoldType.INVISIBLE)
                                val endUtterance = range.endUtterance
                                manager.addChangedWrapper(endUtterance)
                                endUtterance.setFoldType(FoldType.INVISIBLE)
                                val preOutLength = outIndex1 - collapsibleStart
                                val afterOutLength = collapsibleEnd - outIndex1
                                if (afterOutLength >= 3) {
                                    val trailingList = range.wrappers
                                        .subList(preOutLength + 1, range.count).toList()
                                    val trailingVisible = visibleRange != null
                                        && visibleRange.contains(collapsibleStart, collapsibleEnd)
                                    if (trailingVisible) {
                                        newRanges.add(CollapsibleExpandingRange(trailingList, range.collapseType))
                                    } else {
                                        // The trailing rows after outIndex are replaced before the
                                        // leading ones, as in the deletion path.
                                        manager.removeItems(outIndex + 1, afterOutLength, null)
                                        manager.insertItem(
                                            outIndex + 1,
                                            foldCheckPresenter.createFoldItem(trailingList, range.collapseType)
                                        )
                                    }
                                } else if (afterOutLength == 0) {
                                    checkBoundary()
                                }
                                if (preOutLength >= 3) {
                                    val leadingList = range.wrappers
                                        .subList(0, preOutLength).toList()
                                    val leadingVisible = visibleRange != null
                                        && visibleRange.contains(collapsibleStart, collapsibleEnd)
                                    if (leadingVisible) {
                                        newRanges.add(CollapsibleExpandingRange(leadingList, range.collapseType))
                                    } else {
                                        manager.removeItems(
                                            outIndex - preOutLength,
                                            preOutLength,
                                            null
                                        )
                                        manager.insertItem(
                                            outIndex - preOutLength,
                                            foldCheckPresenter.createFoldItem(leadingList, range.collapseType)
                                        )
                                    }
                                } else if (preOutLength == 0) {
                                    checkBoundary()
                                }
                                iterator.remove()
                                for (newRange in newRanges) {
                                    manager.addChangedWrapper(newRange.startUtterance)
                                    manager.addChangedWrapper(newRange.endUtterance)
                                    foldCheckPresenter.expandingCollapsibleRanges.add(newRange)
                                }
                                inRange = true
                                break
                            }
                        }
                        if (!inRange) {
                            if (foldCheckPresenter.isFoldableUtterance(wrapper)) {
                                foldCheckPresenter.foldStutterBoundary(
                                    foldCheckPresenter.getDisplayIndex(wrapper),
                                    manager
                                )
                            }
                        }
                    } else {
                        // Same rebuild as for a LabeledGroup deletion: rows before outIndex1, the
                        // utterance, then rows after it up to the group's last index.
                        val oldItem = manager.removeItem(outIndex)
                        UtteranceGroup.instances.remove(oldItem)
                        val nextList2 = originalItem.utterances
                        val preList = foldCheckPresenter.buildDisplayRange(
                            nextList2.first().editableUtterance.index,
                            outIndex1
                        )
                        val afterPreList = foldCheckPresenter.buildDisplayRange(
                            outIndex1 + 1,
                            nextList2.last().editableUtterance.index + 1
                        )

                        //填回原先折叠的段落内
                        manager.insertItems(outIndex, afterPreList)
                        manager.insertItem(outIndex, wrapper)
                        manager.insertItems(outIndex, preList)
                        if (wrapper == originalItem.utterances.first() || wrapper == originalItem.utterances.last()) checkBoundary()
                    }
                    foldCheckPresenter.applyDisplayChanges(manager)
                } else {
                    foldCheckPresenter.handlePartialBrokenUtterance(wrapper)
                }
            } else {
                foldCheckPresenter.rebuildDisplayList()
            }
        }
        // A commit always leaves MULTI for ROW. Passing false makes onModeChanged reselect the
        // first utterance of the old multi selection.
        if (displayData.peekMode() == RalmeVelMode.MULTI) {
            setMode(RalmeVelMode.ROW, false)
        }
        // If the word selection's utterance now sits inside a StutterGroup row, the caret moves to
        // the nearest earlier row that is an utterance and not fully active, placed after the
        // non-deleted word found backward from that row's last word. Failing that, it moves to the
        // nearest such later row, placed at the non-deleted word found forward from its first
        // word.
        val wordSel = displayData.wordSelections
        if (wordSel != null) {
            val wrapper = wordSel.utterance
            val listIndex = foldCheckPresenter.getDisplayIndex(wrapper)
            if (displayData.data[listIndex] is StutterGroup) {
                // 先向前找，找不到再向后找
                var found = false
                var i = listIndex - 1
                while (VideoUtils.validIndex(displayData.data, i)) {
                    val item = displayData.data[i]
                    if (item is UtteranceWrapper && !item.isFullyActive()) {
                        val newInd = findPreviousWord(item.words.last())
                        if (newInd != null) {
                            selectAdjacentWord(newInd, false)
                        }
                        // found is set even when no non-deleted word exists, so the forward search
                        // is skipped once any candidate row is seen.
                        found = true
                        break
                    }
                    i--
                }
                if (!found) {
                    var j = listIndex + 1
                    while (VideoUtils.validIndex(displayData.data, j)) {
                        val item = displayData.data[j]
                        if (item is UtteranceWrapper && !item.isFullyActive()) {
                            val newInd = findNextWord(item.words.first())
                            if (newInd != null) {
                                selectAdjacentWord(newInd, true)
                            }
                            break
                        }
                        j++
                    }
                }
            }
        }
        // The row holding the first utterance across all selected items is selected with ACTIVE,
        // and that utterance's first word is passed to removeWord.
        val multiSel = displayData.lineSelections
        if (multiSel != null) {
            val flatUtterances = ArrayList<UtteranceItem>()
            for (item in multiSel.utterances) {
                flatUtterances.addAll(item.utterances)
            }
            if (flatUtterances.isNotEmpty()) {
                val first = flatUtterances[0]
                val outIndex = foldCheckPresenter.getDisplayIndex(first)
                applySelectAction(outIndex, RalmeVelSelectAction.ACTIVE, false, false)
                val wordWrapper: WordWrapper = first.words[0]
                mCorePresenter.removeWord(wordWrapper.word)
            }
        }
        // mCorePresenter ends paused after every commit.
        mCorePresenter.pause()
    }

    /**
     * suppressScroll is raised only around the core calls, so scrollToRecognizedWord returns null
     * if reached while they run. ROW passes the row's first word to removeWord; every other mode
     * passes its last word to updateWord.
     */
    override fun scrollToPosition(position: Int) {
        suppressScroll = true
        val word: WordWrapper
        if (displayData.peekMode() == RalmeVelMode.ROW) {
            word = displayData.data[position].words.first()
            mCorePresenter.removeWord(word.word)
        } else {
            word = displayData.data[position].words.last()
            mCorePresenter.updateWord(word.word)
        }
        suppressScroll = false
    }

    /**
     * True only for the row showing the current word selection's utterance, and only when that row
     * is a plain UtteranceWrapper. With no word selection the index is -1.
     */
    override fun isFoldable(position: Int): Boolean {
        val selData = displayData.wordSelections
        val index = if (selData == null) -1 else foldCheckPresenter.getDisplayIndex(selData.utterance)
        return if (index != position || !VideoUtils.validIndex(displayData.data, position)) false else displayData.data[index] is UtteranceWrapper
    }

    //单词----------------------

    fun findPreviousWord(wordInfo: WordWrapper): WordWrapper? {
        val words = displayData.wordList
        val preInd = words.indexOf(wordInfo)
        for (i in preInd downTo 0) {
            if (!words[i].isDeleted()) return words[i]
        }
        return null
    }

    /**
     * Forward counterpart of findPreviousWord; it also starts at wordInfo itself and returns null
     * when every later word is deleted.
     */
    fun findNextWord(wordInfo: WordWrapper): WordWrapper? {
        val words = displayData.wordList
        val nextInd = words.indexOf(wordInfo)
        for (i in nextInd until words.size) {
            if (!words[i].isDeleted()) return words[i]
        }
        return null
    }

    /**
     * Returns -1 when mCorePresenter knows no word with that id or no row holds it; otherwise
     * returns the display index of the first row whose words include it.
     */
    fun findPositionByWordId(id: Long): Int {
        var ret = -1
        val wordInfo = mCorePresenter.getWordById(id) ?: return ret
        val itemInfo = displayData.data.firstOrNull { item ->
            item.words.any { wrapper -> wrapper.word == wordInfo }
        }
        if (itemInfo != null) {
            ret = foldCheckPresenter.getDisplayIndex(itemInfo)
        }
        return ret
    }

    //是否全选？
    fun isAllSelected(): Boolean {
        // True only when the line selection holds as many items as there are rows, for example 5
        // of 5. No line selection gives false.
        val selection: RalmeVelLineSelection? = displayData.lineSelections
        return if (selection == null) false else selection.utterances.size == displayData.data.size
    }

    /**
     * Only ROW with an utterance schedules a scroll, through animationHelper, with a callback that
     * hides progress when animateWhenScroll is set and otherwise shows the empty view. If that
     * utterance has no row, nothing happens at all; every other case hides progress at once.
     */
    fun refreshCheckedChanged(utterance: UtteranceItem?, animateWhenScroll: Boolean) {
        if (displayData.peekMode() == RalmeVelMode.ROW) {
            if (utterance != null) {
                val refreshChecked: () -> Unit = {
                    if (animateWhenScroll) ralmeVelView?.hideProgress() else ralmeVelView?.showEmpty()
                }
                val listIndex = foldCheckPresenter.getDisplayIndex(utterance)
                if (listIndex >= 0) {
                    animationHelper.scheduleScroll(listIndex, utterance, rv) { refreshChecked() }
                }
                return
            }
        }
        ralmeVelView?.hideProgress()
    }

    //向下找，找不到就向上找
    fun selectNearbyUtterance(wrapper: UtteranceItem) {
        val dataPresenter: FoldCheckPresenter = foldCheckPresenter
        val position = dataPresenter.getDisplayIndex(wrapper)
        var sel = -1
        // The forward search accepts UtteranceWrapper and LabeledGroup rows that are not fully
        // active; the backward search below accepts only UtteranceWrapper rows.
        for (i in position + 1 until displayData.data.size) {
            val item = displayData.data[i]
            if ((item is UtteranceWrapper || item is LabeledGroup) && !item.isFullyActive()) {
                sel = i
                break
            }
        }
        if (sel < 0) {
            for (i in position - 1 downTo 0) {
                val item = displayData.data[i]
                if (item is UtteranceWrapper && !item.isFullyActive()
                ) {
                    sel = i
                    break
                }
            }
        }
        // With no candidate, the current selection is left untouched.
        if (sel < 0) return
        clearSelection(false)
        applySelectAction(sel, RalmeVelSelectAction.ACTIVE, false, false)
        val lm = rv.layoutManager
        // Scrolls only when the chosen row lies outside the visible rows of a LinearLayoutManager.
        // The scroll is posted, so it runs after this call returns.
        if (lm is LinearLayoutManager) {
            val first = lm.findFirstVisibleItemPosition()
            val last = lm.findLastVisibleItemPosition()
            // 如果目标位置在可见范围之外，触发滚动
            if (sel < first || sel > last) {
                rv.post(
                    SmoothScrollRunnable(
                        this, sel
                    )
                )
            }
        }
    }

    /**
     * Groups the words by their owning utterance and returns the distinct owners. A word missing
     * from wordToUtterance throws IllegalArgumentException, so every word passed must be on
     * display. The result is the HashMap key set, in no particular order.
     */
    override fun collectWrappers(words: List<WordWrapper>): Set<UtteranceWrapper> {
        val wordToUtterance: MutableMap<UtteranceWrapper, MutableList<WordWrapper>> =
            HashMap<UtteranceWrapper, MutableList<WordWrapper>>()
        for (word in words) {
            val wrapper = displayData.wordToUtterance[word] ?: throw IllegalArgumentException()
            val list = wordToUtterance.getOrPut(
                wrapper,
                { ArrayList<WordWrapper>() })
            list.add(word)
        }

        return wordToUtterance.keys
    }

    /**
     * Applies action to the rows at index and returns a time range only when invalidate is set in
     * ROW mode. live is handed to refreshCheckedChanged as animateWhenScroll, and returnSem
     * decides whether the list scrolls to the first valid row. Out-of-range indices are skipped.
     */
    fun setLineSelections(
        index: List<Int>,
        action: RalmeVelSelectAction,
        invalidate: Boolean = false,
        live: Boolean = true,
        returnSem: Boolean = true
    ): Pair<Long, Long>? {
        // An empty index changes nothing. With invalidate in ROW, it still reports the time range
        // of the first selected utterance.
        if (index.isEmpty()) {
            if (invalidate && displayData.peekMode() == RalmeVelMode.ROW) {
                val lineSelections = displayData.lineSelections
                if (lineSelections != null) {
                    val utterances = lineSelections.utterances
                    if (utterances.size > 0) {
                        return mCorePresenter.findTimeRange(utterances[0].words.map { it.word })
                    }
                }
            }
            return null
        }

        // In ROW with more than one selected row, ACTIVE must re-add rows already checked, because
        // the ROW branch below clears everything first. For example, with rows 3 and 4 selected,
        // ACTIVE on 3 gives toAdd [3] and leaves row 3 alone selected; with only row 3 selected,
        // the same call adds nothing.
        val hasMul = displayData.peekMode() == RalmeVelMode.ROW && (displayData.lineSelections?.utterances?.size ?: 0) > 1

        val toRemove = ArrayList<Int>()
        val toAdd = ArrayList<Int>()
        var firstSelection: Pair<Int, UtteranceItem>? = null

        for (selectionIndex in index) {
            val item = getItemAt(selectionIndex) ?: continue

            if (firstSelection == null) {
                firstSelection = Pair(selectionIndex, item)
            }

            // NEGATIVE, and TOGGLE on a checked row, remove the row if it is checked. Every other
            // case adds the row when it is unchecked or when hasMul holds.
            if (action == RalmeVelSelectAction.NEGATIVE || (action == RalmeVelSelectAction.TOGGLE && item.isChecked())) {
                if (item.isChecked()) {
                    toRemove.add(selectionIndex)
                }
            } else {
                if (hasMul || !item.isChecked()) {
                    toAdd.add(selectionIndex)
                }
            }
        }

        fun resetHeightLight() {
            val lineList = displayData.lineSelections?.getAllWords() ?: ArrayList()
            mCorePresenter.appendWords(lineList)
        }

        // When nothing changes, the current selection's words are pushed to mCorePresenter again,
        // and the list scrolls to the first selected utterance if returnSem is set.
        if (toRemove.isEmpty() && toAdd.isEmpty()) {
            resetHeightLight()
            val scrollUtterance = if (returnSem) displayData.lineSelections?.utterances?.get(0) else null
            refreshCheckedChanged(scrollUtterance, live)

            if (displayData.peekMode() == RalmeVelMode.ROW) {
                val lineSelections = displayData.lineSelections
                if (lineSelections != null) {
                    val utterances = lineSelections.utterances
                    if (invalidate && utterances.size > 0) {
                        resetHeightLight()
                        return mCorePresenter.findTimeRange(utterances[0].words.map { it.word })
                    }
                }
            }
            return null
        }

        // In WORD mode the word selection is dropped and its words removed from mCorePresenter. In
        // ROW the selection is cleared first, so toRemove finds nothing and the result is exactly
        // toAdd. In MULTI the current selection is changed in place. Any other mode returns null
        // with nothing changed.
        when (displayData.peekMode()) {
            RalmeVelMode.WORD -> {
                val selection = displayData.wordSelections
                displayData.wordSelections = null
                if (selection != null) {
                    mCorePresenter.removeWords(selection.selectedWords.map { it.word })
                }
            }
            RalmeVelMode.ROW -> {
                clearSelection(false)
            }
            RalmeVelMode.MULTI -> {}
            else -> return null
        }

        for (selectionIndex in toRemove) {
            val item = getItemAt(selectionIndex) ?: continue
            val lineSelections = displayData.lineSelections ?: continue
            if (lineSelections.utterances.remove(item)) {
                lineSelections.setItemChecked(item, false)
            }
        }

        for (selectionIndex in toAdd) {
            val item = getItemAt(selectionIndex) ?: continue
            // The first added row creates a new line selection when none exists.
            val lineSelections = displayData.lineSelections ?: RalmeVelLineSelection(ArrayList())
            lineSelections.utterances.add(item)
            lineSelections.setItemChecked(item, true)
            displayData.lineSelections = lineSelections
        }

        // After any change, the selected words, button states and listener are refreshed before
        // scrolling to the first requested row.
        resetHeightLight()
        updateActionStates()
        selectionListener?.onSelectionChanged(isAllSelected())

        val targetUtterance = if (returnSem && firstSelection != null) firstSelection.second else null
        refreshCheckedChanged(targetUtterance, live)

        if (invalidate && firstSelection != null && displayData.peekMode() == RalmeVelMode.ROW) {
            return mCorePresenter.findTimeRange(firstSelection.second.words.map { it.word })
        }

        return null
    }

    /**
     * Switches to WORD mode and selects the words of utterance between character offsets start and
     * end, with end exclusive. An end at or below 0 drops any line selection and leaves both word
     * indices at -1. start equal to end is a caret, recording only the word containing start - 1.
     * Otherwise the words containing start and end - 1 are recorded; for example, ranges [0,2] and
     * [4,7] with start 1 and end 6 give indices 0 and 1, and a caret at 3 gives start index 0.
     */
    fun applyWordSelection(
        utterance: UtteranceWrapper,
        start: Int,
        end: Int,
        cursorMoved: Boolean
    ) {
        val wordRanges = utterance.wordRanges
        // Returns before the mode switch when the utterance has no word ranges.
        if (wordRanges.isNullOrEmpty()) return
        //切换到选词模式
        setMode(RalmeVelMode.WORD, false)
        var startIndex = -1
        var endIndex = -1

        if (end <= 0) {
            val rowItem = displayData.lineSelections
            displayData.lineSelections = null
            if (rowItem != null) {
                rowItem.setAllChecked(false)
                ralmeVelView?.hideProgress()
                mCorePresenter.removeWords(rowItem.getAllWords())
                updateActionStates()
            }
        } else if (start == end) {
            startIndex = findRangeIndex(wordRanges, start - 1)

            clearSelection(true)
        } else {
            startIndex = findRangeIndex(wordRanges, start)
            endIndex = findRangeIndex(wordRanges, end - 1)
            clearSelection(true)
        }

        val wordSel = RalmeVelWordSelection(utterance, startIndex, endIndex, start, end)
        displayData.wordSelections = wordSel
        val selectedWords = wordSel.selectedWords
        if (selectedWords.isNotEmpty()) {
            // For a whole-utterance selection, the anchor word goes to updateWord when the cursor
            // moved or the start word is set and not deleted. Otherwise the next non-deleted word
            // from the anchor goes to removeWord, falling back to updateWord on the anchor when
            // there is none.
            if (wordSel.isWholeUtterance()) {
                val anchorWord = selectedWords.get(0)
                val selectionStart = wordSel.wordStart
                val returningFromDeletedSelection: Boolean = selectionStart >= 0
                    && wordSel.utterance.words.get(selectionStart).isDeleted()
                if (cursorMoved || (selectionStart != -1 && !returningFromDeletedSelection)) {
                    mCorePresenter.updateWord(anchorWord.word)
                } else {
                    val nextWord: WordWrapper? = findNextWord(anchorWord)
                    if (nextWord != null) mCorePresenter.removeWord(nextWord.word)
                    else mCorePresenter.updateWord(anchorWord.word)
                }
            } else {
                //选中word的起点
                mCorePresenter.removeWord(selectedWords.get(0).word)
                mCorePresenter.appendWords(selectedWords.map { it.word })
            }
        }
        updateActionStates()
        // Only cursor-driven calls notify moveListener, passing the utterance's current row and
        // the raw offsets.
        if (cursorMoved) {
            moveListener?.onWrapperUpdated(foldCheckPresenter.getDisplayIndex(utterance), utterance, start, end)
        }
    }

    //选中相邻的词语，next 为 true 时定位到词首，否则定位到词尾之后
    fun selectAdjacentWord(adjacent: WordWrapper, next: Boolean): UtteranceWrapper? {
        val wrapper: UtteranceWrapper
        // Returns null when the word belongs to no utterance on display.
        val adjacentWrapper = displayData.wordToUtterance[adjacent]
        if (adjacentWrapper != null) {
            wrapper = adjacentWrapper
        } else {
            return null
        }
        val listIndex = foldCheckPresenter.getDisplayIndex(wrapper)
        // An utterance shown inside a LabeledGroup row is handed to handlePartialBrokenUtterance
        // before the caret is placed.
        if (getItemAt(listIndex) is LabeledGroup) {
            foldCheckPresenter.handlePartialBrokenUtterance(wrapper)
        }
        val utterPosition = wrapper.words.indexOf(adjacent)
        val adjRange = wrapper.wordRanges[utterPosition]
        // wordRanges hold inclusive character bounds, so the position after a word is end + 1; for
        // range [4,7], next gives 4 and otherwise 8. Passing the same value as start and end makes
        // applyWordSelection treat it as a caret.
        val pos: Int = if (next) adjRange[0] else adjRange[1] + 1
        applyWordSelection(wrapper, pos, pos, true)
        return wrapper
    }

    /**
     * Marks words for deletion in the display only; mCorePresenter changes at
     * commitPendingChanges. Returns false and marks nothing for an empty list or one whose words
     * are all deleted. Otherwise every given word is marked, including words already deleted.
     */
    fun deleteWords(selectedWords: List<WordWrapper>): Boolean {
        if (selectedWords.isEmpty()) return false

        if (selectedWords.all { it.isDeleted() }) return false

        selectedWords.forEach { it.pending = Pending.DELETE }
        refreshDisplay()
        return true
    }

    /**
     * Returns null for any index outside displayData.data, which lets callers skip bad positions.
     */
    fun getItemAt(listIndex: Int): UtteranceItem? {
        return if (VideoUtils.validIndex(displayData.data, listIndex)) displayData.data.get(listIndex) else null
    }

    /**
     * A negative position selects row 0. invalidate is true, so in ROW the caller gets the time
     * range of that row, and manual becomes refreshCheckedChanged's animateWhenScroll.
     */
    fun selectPosition(
        listPosition: Int, action: RalmeVelSelectAction, manual: Boolean
    ): Pair<Long, Long>? {
        return setLineSelections(listOf(if (listPosition < 0) 0 else listPosition),
            action,
            true,
            manual,
            true)
    }

    /**
     * The arguments shift: manual is passed as setLineSelections' live and live as its returnSem.
     * So live decides whether the list scrolls to the row, and manual picks between hiding
     * progress and showing the empty view afterwards. No time range is requested.
     */
    override fun applySelectAction(
        listPosition: Int,
        action: RalmeVelSelectAction,
        live: Boolean,
        manual: Boolean
    ) {
        setLineSelections(
            listOf(if (listPosition < 0) 0 else listPosition), action, false, manual, live
        )
    }

    /**
     * Only plain utterance rows take a word selection; group rows and bad indices are ignored.
     * live is forwarded as cursorMoved.
     */
    override fun showRange(listIndex: Int, start: Int, end: Int, live: Boolean) {
        val item = getItemAt(listIndex)
        if (!(item is UtteranceWrapper)) return
        applyWordSelection(item, start, end, live)
    }

    //判断能否删除、恢复，更新底部按钮状态
    fun updateActionStates() {
        val wordSelection = displayData.wordSelections
        // onToggle gets two flags. With no selection, both are false. With a line selection, the
        // first is true unless every item is fully active, and the second is true unless every
        // item is fully deleted.
        if (wordSelection == null) {
            val selection = displayData.lineSelections
            if (selection == null) {
                repeatStateListener?.onToggle(false, false)
                return
            }
            val allFullAct = selection.utterances.all { it.isFullyActive() }
            val allFullDel = selection.utterances.all { it.isFullyDeleted() }
            repeatStateListener?.onToggle(!allFullAct, !allFullDel)
            return
        }
        // For a word selection, the first flag is true when any word is not deleted or the whole
        // utterance is selected. The second is true only when some word is deleted and the
        // selection is not the whole utterance.
        val words = wordSelection.selectedWords
        val allDeleted = words.all { it.isDeleted() }
        val enableDeleteMode = !allDeleted || wordSelection.isWholeUtterance()
        val enableFullRestore = words.any { it.isDeleted() } && !wordSelection.isWholeUtterance()
        repeatStateListener?.onToggle(enableDeleteMode, enableFullRestore)
    }

    /**
     * Called after pending flags change, so utterance starts are recomputed; any open menu is
     * dismissed.
     */
    fun refreshDisplay() {
        displayData.updateUtteranceStarts()
        ralmeVelView?.dismissMenu()
    }

    /**
     * Ranges are inclusive [start, end] pairs. Returns the index of the first one containing pos,
     * or -1; for example, pos 3 with [0,2] and [4,7] gives -1.
     */
    fun findRangeIndex(ranges: List<IntArray>, pos: Int): Int {
        for (i in ranges.indices) {
            val range = ranges[i]
            if (range[0] <= pos && range[1] >= pos) return i
        }
        return -1
    }

    override fun getMode(): RalmeVelMode {
        return displayData.peekMode()
    }

    /**
     * Setting the current mode again is a no-op. launchDelete is passed on as onModeChanged's
     * usePosition, and commitPendingChanges and applyWordSelection pass false.
     */
    override fun setMode(mode: RalmeVelMode, launchDelete: Boolean) {
        if (mode == displayData.peekMode()) return
        val oldMode: RalmeVelMode = displayData.peekMode()
        displayData.pushMode(mode)
        onModeChanged(mode, oldMode, launchDelete)
    }

    /**
     * The cast requires rv's itemAnimator to be a DefaultItemAnimator. Running item animations are
     * ended first, even when suppressScroll then returns null. Only ROW selects: the recognized
     * word's row is selected ACTIVE, with manual set when isSame is false. An unknown id gives -1,
     * which selectPosition turns into row 0.
     */
    fun scrollToRecognizedWord(wordId2: Long, rv: RecyclerView, isSame: Boolean): Pair<Long, Long>? {
        val animator = rv.itemAnimator as DefaultItemAnimator

        if (animator.isRunning) { // 强制完成所有动画
            animator.endAnimations()
        }
        if (suppressScroll) return null
        val mode = displayData.peekMode()
        if (mode == RalmeVelMode.ROW) {
            val position = findPositionByWordId(wordId2)
            return selectPosition(position, RalmeVelSelectAction.ACTIVE, !isSame)
        }
        return null
    }
}

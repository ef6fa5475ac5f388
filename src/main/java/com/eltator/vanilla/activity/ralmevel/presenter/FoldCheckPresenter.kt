/*
 * Keeps a flat display list for a sequence of editable utterances, where a run of three or more
 * joinable utterances can be shown as one group item and everything else as single wrapper items.
 * buildDisplayRange turns a span of utterance indices into display items, and rebuildDisplayList
 * uses it to fill the whole list. handlePartialBrokenUtterance, foldCollapsibleRange and the two
 * boundary fold methods edit parts of the list in place, recording their edits in a
 * DisplayListManager. handlePartialBrokenUtterance and foldCollapsibleRange finish in
 * applyDisplayChanges, which turns the recorded counts into adapter calls and refreshes
 * diffDispatcher. Positions are mapped from utterance indices to display positions by
 * toDisplayIndex, which reads UtteranceGroup.instances as the list of groups currently shown, in
 * ascending order.
 */
package com.eltator.vanilla.activity.ralmevel.presenter

import androidx.recyclerview.widget.RecyclerView

import com.eltator.vanilla.activity.ralmevel.adapter.CenterLayoutManager
import com.eltator.vanilla.activity.ralmevel.adapter.bean.CollapsibleExpandingRange
import com.eltator.vanilla.activity.ralmevel.adapter.bean.FoldType

import app.ralmevel.animation.RalmeVelView
import app.ralmevel.ui.DisplayListManager
import ralmevel.selection.EditableUtterance
import ralmevel.selection.RalmeVelDisplayData
import ralmevel.selection.IndexRange
import ralmevel.selection.LabeledGroup
import ralmevel.selection.StutterGroup
import ralmevel.selection.UtteranceGroup
import ralmevel.selection.UtteranceItem
import ralmevel.selection.UtteranceWrapper

import java.util.ArrayList
import java.util.TreeSet

class FoldCheckPresenter(
    val adapter: RalmeVelView,
    @JvmField val rv: RecyclerView
) {
    /**
     * Source utterances, read by editableUtterance.index; must be assigned before
     * rebuildDisplayList or buildDisplayRange runs.
     */
    lateinit var editableUtterances: List<EditableUtterance>
    /**
     * Runs currently shown unfolded, one display item per wrapper; the start and end wrappers of
     * each carry a foldType that is reset to INVISIBLE whenever the run is dropped from this set.
     */
    @JvmField
    val expandingCollapsibleRanges: TreeSet<CollapsibleExpandingRange> = TreeSet()
    /**
     * Items in display order: each is a single UtteranceWrapper or an UtteranceGroup standing for
     * several consecutive utterances.
     */
    @JvmField
    val displayList: MutableList<UtteranceItem> = mutableListOf()
    /**
     * Wraps displayList; told to recompute utterance starts after each size change made by
     * rebuildDisplayList or applyDisplayChanges.
     */
    val diffDispatcher =
        RalmeVelDisplayData(displayList, null, null, null, null, 0)

    /**
     * 处理过删除影响的边界折叠检查，折叠删除
     */
    fun foldDeletionBoundary(
        index: Int,
        displayModifyCounting: DisplayListManager
    ) {
        // Seeds the fold with the single item at index, so a new fold needs this wrapper plus at
        // least two joinable neighbours; the item must be a plain wrapper, since foldCorrectly
        // casts it.
        val utterance = displayList[index]
        // 被删除的单词，被作为可能与其他删除单词组成折叠单词的部分
        foldCorrectly(index, index, displayModifyCounting, CollapsibleExpandingRange.CollapseType.DELETE)
    }

    /**
     * 处理过修复影响的边界折叠检查，折叠口吃
     */
    fun foldStutterBoundary(
        index: Int,
        displayModifyCounting: DisplayListManager
    ) {
        val utterance = displayList[index]
        // Same as the deletion path, but joins only foldable items and merges with LabeledGroup
        // items.
        foldCorrectly(index, index, displayModifyCounting, CollapsibleExpandingRange.CollapseType.STUTTER)
    }

    /**
     * Grows the seed outward over joinable neighbours on both sides, then replaces display
     * positions start through end with one fold item when at least three wrappers were gathered. A
     * neighbouring group of the matching class is taken whole and ends the walk on that side.
     * Edits go only into displayModifyCounting; the caller applies them.
     */
    private fun foldCorrectly(
        itemInputStartIndex: Int,
        itemInputEndIndex: Int,
        displayModifyCounting: DisplayListManager,
        collapseType: CollapsibleExpandingRange.CollapseType
    ) {
        // 删除折叠与口吃折叠使用不同的可合并条件
        fun canJoin(item: UtteranceItem): Boolean = when (collapseType) {
            // Deletion folds join items whose isFullyActive is set; stutter folds join items that
            // are both all-stutter and fully deleted.
            CollapsibleExpandingRange.CollapseType.DELETE -> item.isFullyActive
            CollapsibleExpandingRange.CollapseType.STUTTER -> isFoldableUtterance(item)
        }

        // The seed is read before any scanning and later cast to UtteranceWrapper, so a group at
        // this index throws.
        val utterance = displayList[itemInputStartIndex]
        // Each mode recognises the same group class that createFoldItem builds for it, so an
        // existing fold of the same kind is merged into the new one instead of being nested.
        val itemClass = when (collapseType) {
            CollapsibleExpandingRange.CollapseType.DELETE -> StutterGroup::class
            CollapsibleExpandingRange.CollapseType.STUTTER -> LabeledGroup::class
        }

        val wrappers: MutableList<UtteranceWrapper> = mutableListOf()
        var start = itemInputStartIndex
        var prevIndex = start - 1
        // Left walk: start moves to the leftmost item actually taken, and the first non-joinable
        // item stops the walk.
        if (prevIndex >= 0) {
            for (i in prevIndex downTo 0) {
                prevIndex = i
                val item = displayList[prevIndex]
                if (canJoin(item)) {
                    if(itemClass.isInstance(item)){
                        item as UtteranceGroup
                        // Prepending at index 0 keeps wrappers in display order; the group leaves
                        // the registry that toDisplayIndex reads, since its slot falls inside the
                        // range being replaced.
                        wrappers.addAll(0, item.utterances)
                        UtteranceGroup.instances.remove(item)
                        start = prevIndex
                        break
                    }else if(item is UtteranceWrapper){
                        wrappers.add(0, item)
                        start = prevIndex
                    }
                } else {
                    break
                }
            }
        }

        // 当前删除项
        wrappers.add(utterance as UtteranceWrapper)
        var end = itemInputEndIndex
        var nextIndex = end + 1
        // Right walk mirrors the left one, appending to keep order and moving end to the rightmost
        // item taken.
        if (nextIndex < displayList.size) {
            for (i in nextIndex until displayList.size) {
                nextIndex = i
                val item = displayList[nextIndex]
                if (canJoin(item)) {
                    when {
                        itemClass.isInstance(item) -> {
                            item as UtteranceGroup
                            wrappers.addAll(item.utterances)
                            UtteranceGroup.instances.remove(item)
                            end = nextIndex
                            break
                        }

                        item is UtteranceWrapper -> {
                            wrappers.add(item)
                            end = nextIndex
                        }
                    }
                } else {
                    break
                }
            }
        }
        // Example: positions 3 and 4 joinable, 5 the seed, 6 not joinable gives three wrappers,
        // start 3 and end 5, so three items are removed and one group is inserted at 3; with two
        // wrappers nothing changes.
        if (wrappers.count() >= 3) {
            displayModifyCounting.removeItems(start, end - start + 1, null)
            displayModifyCounting.insertItem(start, createFoldItem(wrappers, collapseType))
        }
    }

    /**
     * 将单词序号转换为它在展示列表中的位置
     */
    fun toDisplayIndex(index: Int): Int {
        var result = index
        // Each group wholly at or before index hides size minus one positions; the first group
        // ending after index either contains it, pulling the result back to the group's own slot,
        // or lies beyond it, and the walk stops. Example: groups 2..4 and 8..11, index 10: 10 - 2
        // = 8, then 8 - (10 - 8) = 6. Index 4 counts as wholly covered and also lands on the slot:
        // 4 - 2 = 2.
        UtteranceGroup.instances.forEach {
            val group = it.utterances
            if (group.last().editableUtterance.index <= index) {
                result -= group.size - 1
            } else {
                if (group.first().editableUtterance.index < index) {
                    result -= index - group.first().editableUtterance.index
                }
                return result
            }
        }
        return result
    }

    /**
     * 重建整个展示列表
     */
    fun rebuildDisplayList() {
        // Only a non-empty list is reset: display items, the group registry and every expanded
        // run, whose boundary markers are cleared first; on a first build the expanded runs are
        // kept for buildDisplayRange to consult.
        if (displayList.isNotEmpty()) {
            displayList.clear()
            UtteranceGroup.instances.clear()
            for (s in expandingCollapsibleRanges) {
                s.startUtterance.foldType = FoldType.INVISIBLE
                s.endUtterance.foldType = FoldType.INVISIBLE
            }
            expandingCollapsibleRanges.clear()
        }
        val result = buildDisplayRange(0, editableUtterances.size)
        displayList.addAll(result)
        // Runs after addAll so diffDispatcher sees the complete new list.
        diffDispatcher.updateUtteranceStarts()
        adapter.showEmpty()
    }

    /**
     * 将部分修改的单词，在 displayList 中做相应修改，展开可能有的折叠包装，以及可能对新的自动包装
     * */
    fun handlePartialBrokenUtterance(partialBrokenUtterance: UtteranceWrapper) {  // 目前是因选中区域引起的折叠修改
        // Position of the item now showing this utterance, which is the enclosing group when it is
        // folded.
        val pbuDisplayIndex: Int = getDisplayIndex(partialBrokenUtterance)  // 可展开入参也是当前展示项
        val pbuDisplayItem = displayList[pbuDisplayIndex]
        // 处理过变化的有
        // 1. 这个单个被选中的单词，单个一定是诞生于展开的 （意味着 pbuDisplayItem 有可能是被移除的生成项）
        // 2. 包含它的连续性大折叠包装，可能展开，可能内部毗邻的 部分包装（切割）
        val partialUtteranceIndex = partialBrokenUtterance.editableUtterance.index
        // Edits below are recorded in this manager and pushed out together by applyDisplayChanges.
        val displayModifyCounting = DisplayListManager(
            displayList,
            pbuDisplayIndex
        )
        // Folded case: the group is replaced by items rebuilt for its utterances before the broken
        // one, the broken wrapper itself, and items rebuilt for the ones after it; each side folds
        // again if it qualifies.
        if (pbuDisplayItem is UtteranceGroup) {  // 是个生成项，显然打破它
            val removedItem = displayModifyCounting.removeItem(pbuDisplayIndex)
            UtteranceGroup.instances.remove(removedItem)
            // trailingGroupWrappers holds items for the group's utterances from its first index up
            // to, but excluding, the broken one.
            val trailingGroupWrappers =
                buildDisplayRange(pbuDisplayItem.utterances.first().editableUtterance.index, partialUtteranceIndex)
            // 相应生成新的新包装
            displayModifyCounting.insertItems(
                pbuDisplayIndex,
                buildDisplayRange(partialUtteranceIndex + 1, pbuDisplayItem.utterances.last().editableUtterance.index + 1)
            )
            // The after-part went in first; the wrapper and then the before-part are inserted at
            // the same index, each pushing earlier inserts right, so the final order is before,
            // wrapper, after.
            displayModifyCounting.insertItem(pbuDisplayIndex, partialBrokenUtterance)
            displayModifyCounting.insertItems(
                pbuDisplayIndex,
                trailingGroupWrappers
            )

            if (partialBrokenUtterance == pbuDisplayItem.utterances.first()) {
            } else if (partialBrokenUtterance == pbuDisplayItem.utterances.last()) {
            }
            applyDisplayChanges(displayModifyCounting)
            return
        }
        // Unfolded case: find the expanded run containing the utterance; if none does, return
        // without applying any recorded change.
        val collapsibleExpandingRangePresenter = expandingCollapsibleRanges.iterator()
        var collapsibleExpandingRangeUpdates: ArrayList<CollapsibleExpandingRange> = ArrayList() // 暂且设置为可合并集合
        while (true) {
            if (!collapsibleExpandingRangePresenter.hasNext()) {
                return  // 没有包含该单词的展开区域
            }
            val range = collapsibleExpandingRangePresenter.next()
            var lastShowPosition : IndexRange? = null
            val layoutManager: RecyclerView.LayoutManager? = rv.layoutManager
            // The visible window runs from the first utterance of the first visible item to the
            // last utterance of the center item; it stays null if the layout is not a
            // CenterLayoutManager, either position is -1, or an item is neither a wrapper nor a
            // group.
            if (layoutManager is CenterLayoutManager) {
                val lastCompletelyVisibleItemPosition =
                    layoutManager.findFirstVisibleItemPosition()
                val centerViewPosition = layoutManager.centerItemPosition
                if (lastCompletelyVisibleItemPosition != -1 && centerViewPosition != -1) {
                    lastShowPosition = run {
                        val firstShowIndex = when(val lastCompleteItem = displayList[lastCompletelyVisibleItemPosition]) {
                            is UtteranceGroup -> lastCompleteItem.utterances.first().editableUtterance.index
                            is UtteranceWrapper -> lastCompleteItem.editableUtterance.index
                            else -> return@run null
                        }
                        val lastShowIndex = when(val centerViewGroup = displayList[centerViewPosition]) {
                            is UtteranceGroup -> centerViewGroup.utterances.last().editableUtterance.index
                            is UtteranceWrapper -> centerViewGroup.editableUtterance.index
                            else -> return@run null
                        }
                        IndexRange(firstShowIndex, lastShowIndex, null)
                    }
                }
            }
            // Reset for each run tried; only the matching run fills it, and the loop breaks right
            // after.
            collapsibleExpandingRangeUpdates = ArrayList()  // 清空，否则内容会叠加

            val wrappers = range.wrappers
            val startUtterance = range.startUtterance
            var start = startUtterance.editableUtterance.index
            var end = range.endIndex

            // Example: run 10..20 broken at 14 gives countCharge 4 (utterances 10..13) and a
            // trailing count of 6 (15..20), so both sides are long enough to fold.
            if (start <= partialUtteranceIndex && partialUtteranceIndex <= end) { // 在区域中，目标是将其展开，且包含它的前后没展开部分尝试折叠
                // Boundary markers are cleared and both wrappers recorded so applyDisplayChanges
                // refreshes them if still shown.
                displayModifyCounting.addChangedWrapper(startUtterance)
                startUtterance.foldType = FoldType.INVISIBLE
                displayModifyCounting.addChangedWrapper(range.endUtterance)
                range.endUtterance.foldType = FoldType.INVISIBLE
                val countCharge = partialUtteranceIndex - start
                var trailingGroupWrappers = end - partialUtteranceIndex
                if (trailingGroupWrappers >= 3) {
                    // Wrappers after the broken one; in the example, from list position 5 to the
                    // end of the run.
                    var trailingGroup = wrappers.subList(
                        countCharge + 1,
                        range.count
                    ).toList()
                    // When lastShowPosition.contains(start, end) holds, the tail stays unfolded
                    // and is queued as a new expanded run; otherwise its items, one per position
                    // right after the broken wrapper, are replaced by a fold.
                    if (lastShowPosition != null && lastShowPosition.contains(start, end)) {
                        collapsibleExpandingRangeUpdates.add(CollapsibleExpandingRange(trailingGroup, range.collapseType))
                    } else {
                        val indexItemRemoveStart = pbuDisplayIndex + 1
                        displayModifyCounting.removeItems(indexItemRemoveStart, trailingGroupWrappers, null)
                        displayModifyCounting.insertItem(indexItemRemoveStart, createFoldItem(trailingGroup, range.collapseType))
                    }
                }

                // Handling the tail first keeps pbuDisplayIndex valid here, because tail edits lie
                // after it; folding the head first would shift the broken wrapper's position.
                var headGroupWrappers = countCharge
                if (headGroupWrappers >= 3) {
                    val headGroup = wrappers.subList(0, headGroupWrappers).toList()
                    if (lastShowPosition != null && lastShowPosition.contains(start, end)) {
                        collapsibleExpandingRangeUpdates.add(CollapsibleExpandingRange(headGroup, range.collapseType))
                    } else {
                        // The head fills the countCharge positions just before the broken wrapper,
                        // since the run is shown one item per wrapper.
                        val indexItemHeadStart = pbuDisplayIndex - headGroupWrappers//根据条件判断当前折叠是否牵连上一个
                        displayModifyCounting.removeItems(indexItemHeadStart, headGroupWrappers, null)
                        displayModifyCounting.insertItem(indexItemHeadStart, createFoldItem(wrappers.subList(0, headGroupWrappers).toList(), range.collapseType))
                    }
                }
                // Removed through the iterator, so the TreeSet is not changed by other means while
                // being walked.
                collapsibleExpandingRangePresenter.remove()  // 目标区域已变化
                break
            }
        }
        // Queued parts join the expanded runs, and their boundary wrappers are recorded so
        // applyDisplayChanges refreshes them.
        for (changedStartUtterance in collapsibleExpandingRangeUpdates) {
            displayModifyCounting.addChangedWrapper(changedStartUtterance.startUtterance)
            displayModifyCounting.addChangedWrapper(changedStartUtterance.endUtterance)
            expandingCollapsibleRanges.add(changedStartUtterance)
        }
        applyDisplayChanges(displayModifyCounting)
    }


    /**
     * 为 [startUtteranceInclusive, endUtteranceExclusive) 区间的单词生成展示项，
     * 连续 3 个及以上可折叠的单词合并为一个折叠项。
     */
    fun buildDisplayRange(startUtteranceInclusive: Int, endUtteranceExclusive: Int): List<UtteranceItem> {
        val result = mutableListOf<UtteranceItem>()
        // At most one expanded run whose start or end utterance lies inside the span is dropped
        // and its markers cleared; the loop stops at the first match.
        val iterator = expandingCollapsibleRanges.iterator()
        while (iterator.hasNext()) {
            val s = iterator.next()
            val brokenStartIndex = s.startUtterance.editableUtterance.index
            if (startUtteranceInclusive <= brokenStartIndex && brokenStartIndex < endUtteranceExclusive || startUtteranceInclusive <= s.endUtterance.editableUtterance.index && s.endUtterance.editableUtterance.index < endUtteranceExclusive)// 被打破的折叠对象会被抛弃
            {
                s.startUtterance.foldType = FoldType.INVISIBLE
                s.endUtterance.foldType = FoldType.INVISIBLE
                iterator.remove()
                break
            }
        }

        // At most one of these is non-null: currentFold gathers isFullyActive items for deletion
        // folds, currentStut gathers foldable items for stutter folds.
        var currentFold: MutableList<UtteranceWrapper>? = null
        var currentStut: MutableList<UtteranceWrapper>? = null
        // Example with A = isFullyActive, B = foldable only, N = neither: A A A B B N yields a
        // StutterGroup of the three A, then B and B singly, since two is under the threshold, then
        // N.
        for (index in startUtteranceInclusive until endUtteranceExclusive) {
            val editableUtterance = editableUtterances[index]
            val utterance = editableUtterance.utterance
            if (currentFold != null) { // 情形1：正在积累可折叠项
                // A run ends on the first item failing its test; that item may start the other
                // kind of run or be emitted singly.
                if (utterance.isFullyActive) {
                    currentFold.add(utterance)
                } else {
                    addFoldOrUtterances(
                        currentFold,
                        result,
                        CollapsibleExpandingRange.CollapseType.DELETE
                    )
                    currentFold = null
                    if (isFoldableUtterance(utterance)) {
                        currentStut = mutableListOf(utterance)
                    } else {
                        result.add(utterance)
                    }
                }
            } else if (currentStut != null) {  // 情形2：正在积累口吃词
                if (isFoldableUtterance(utterance)) {
                    currentStut.add(utterance)
                } else {
                    addFoldOrUtterances(
                        currentStut,
                        result,
                        CollapsibleExpandingRange.CollapseType.STUTTER
                    )
                    currentStut = null
                    if (utterance.isFullyActive) {
                        currentFold = mutableListOf(utterance)
                    } else {
                        result.add(utterance)
                    }
                }
            } else { // 情形3：空，目标填入
                // An item that is both isFullyActive and foldable starts a deletion run here,
                // though during a stutter run it extends that run instead.
                if (utterance.isFullyActive) {
                    currentFold = mutableListOf(utterance)
                } else if (isFoldableUtterance(utterance)) {
                    currentStut = mutableListOf(utterance)
                } else {  // 情形4：当前
                    result.add(utterance)
                }
            }
        }

        // 收尾尚未结束的连续段
        if (currentFold != null) {
            // Flushes whichever run is still open at the end of the span.
            addFoldOrUtterances(
                currentFold,
                result,
                CollapsibleExpandingRange.CollapseType.DELETE
            )
        } else if (currentStut != null) {
            addFoldOrUtterances(
                currentStut,
                result,
                CollapsibleExpandingRange.CollapseType.STUTTER
            )
        }
        return result
    }

    /**
     * 返回最终的折叠位置，以便新折叠的产生
     */
    fun foldCollapsibleRange(range: CollapsibleExpandingRange): Int {
        // Clears the run's markers, then replaces range.count single items starting at the start
        // utterance's position with one fold item; the run must be shown unfolded for those
        // positions to match.
        range.startUtterance.foldType = FoldType.INVISIBLE
        range.endUtterance.foldType = FoldType.INVISIBLE

        var foldStart = getDisplayIndex(range.startUtterance) // 辅助定位的是当前展示
        val displayModifyCounting = DisplayListManager(
            displayList,
            foldStart
        )
        // FoldCollapsibleInternal does nothing, so removed items get no per-item handling.
        displayModifyCounting.removeItems(foldStart, range.count, FoldCollapsibleInternal)
        displayModifyCounting.insertItem(foldStart, createFoldItem(range.wrappers, range.collapseType))
        applyDisplayChanges(displayModifyCounting)
        return foldStart
    }

    /**
     * 此时进来的是被更新的展示对象
     */
    fun applyDisplayChanges(displayModifyCounting: DisplayListManager) {
        // Handle loading progress changes.
        for (wrapper in displayModifyCounting.changedWrappers) {
            // A changed wrapper is refreshed only if its slot still holds it; once folded,
            // getDisplayIndex gives the group's slot and the check fails.
            val displaytIndex = getDisplayIndex(wrapper)
            if (displayList[displaytIndex] == wrapper) { // 没有被滚动出去
                adapter.setLoadingProgress(displaytIndex)
            }
        }

        // Handle display list size changes.
        val totalRemove = displayModifyCounting.headRemoved + displayModifyCounting.tailRemoved
        val addedCount = displayModifyCounting.addedCount
        // With no size change, the range calls, updateUtteranceStarts and dismissMenu are all
        // skipped.
        if (totalRemove == 0 && addedCount == 0) {
            return
        }
        // Position where the changed block starts; the overlap of removed and added counts goes to
        // updateRange, the surplus to moveSelection or highlightRange.
        var totalUnchanged = displayModifyCounting.getRemainingCount()
        // Example at position p: 1 removed and 3 added gives updateRange(p, 1) then
        // moveSelection(p + 1, 2); 3 removed and 1 added gives highlightRange(p + 1, 2) then
        // updateRange(p, 1).
        if (addedCount > totalRemove) {
            if (totalRemove > 0) {
                adapter.updateRange(totalUnchanged, totalRemove)
                totalUnchanged += totalRemove
            }
            adapter.moveSelection(totalUnchanged, addedCount - totalRemove)  // 从区域带内部向外跳
        } else {
            adapter.highlightRange(totalUnchanged + addedCount, totalRemove - addedCount)
            if (addedCount > 0) {
                adapter.updateRange(
                    totalUnchanged,
                    addedCount
                )
            }
        }
        diffDispatcher.updateUtteranceStarts()
        adapter.dismissMenu()
    }

    /**
     * 根据 UtteranceItem 指定的对象所在当前展示段的起始位置
     */
    fun getDisplayIndex(iUtterance: UtteranceItem): Int {
        // A group is located by its first utterance, which toDisplayIndex maps to the group's own
        // slot; any other item type throws AssertionError.
        val utterance = when (iUtterance) {
            is UtteranceWrapper -> iUtterance.editableUtterance
            is UtteranceGroup -> iUtterance.utterances[0].editableUtterance
            else -> throw AssertionError("未支持的类型")
        }
        return toDisplayIndex(utterance.index)
    }

    fun createFoldItem(
        wrappers: List<UtteranceWrapper>,
        collapseType: CollapsibleExpandingRange.CollapseType
    ) : UtteranceGroup {
        // DELETE builds a StutterGroup and STUTTER a LabeledGroup, the same pairing foldCorrectly
        // uses to recognise existing folds.
        return when (collapseType) {
            CollapsibleExpandingRange.CollapseType.DELETE -> StutterGroup(wrappers)
            CollapsibleExpandingRange.CollapseType.STUTTER -> LabeledGroup(wrappers)
        }
    }

    fun addFoldOrUtterances(
        partialFold: List<UtteranceWrapper>?,
        result: MutableList<UtteranceItem>,
        collapseType: CollapsibleExpandingRange.CollapseType
    ) {
        // Null or empty input adds nothing; runs of one or two stay as single items.
        if (partialFold.isNullOrEmpty()) return
        if (partialFold.size >= 3) {
            result.add(createFoldItem(partialFold, collapseType))
        } else {
            result.addAll(partialFold)
        }
    }

    fun isFoldableUtterance(utterance: UtteranceItem): Boolean {
        // Both flags must hold; serves as the join test for stutter folds and as the gate in
        // IntactUtteranceBoundaryCheck.
        return utterance.isAllStutter && utterance.isFullyDeleted
    }
}

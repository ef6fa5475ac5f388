/*
 * Handles the delete click: it ends any running row animation, then deletes content chosen by the
 * ordinal of the display data's current mode. Ordinal 0 works on the word selection, and 1 and 2
 * work on the line selection. Each branch calls deleteWords first and then moves the selection to
 * a neighbouring word or utterance through adapterPresenter. The click is recorded for analytics
 * at the end whatever the branch.
 */
package app.ralmevel

import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import app.core.VideoUtils
import app.log.AppLog
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.eltator.vanilla.activity.ralmevel.RalmeVelActivity
import com.eltator.vanilla.activity.ralmevel.adapter.bean.RalmeVelMode
import com.eltator.vanilla.activity.ralmevel.adapter.bean.RalmeVelSelectAction
import com.eltator.vanilla.databinding.ActivityRalmevelBinding
import ralmevel.selection.LabeledGroup
import ralmevel.selection.StutterGroup
import ralmevel.selection.UtteranceGroup
import ralmevel.selection.UtteranceWrapper
import ralmevel.selection.WordWrapper

class RalmeVelModeClickListener(
    private val activity: RalmeVelActivity,
    private val binding: ActivityRalmevelBinding,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Only in ROW mode are pending item animations ended, so the list changes below do not
        // overlap a running animation.
        if (activity.adapterPresenter.getMode() == RalmeVelMode.ROW) {
            if ((binding.clipRecyclerView.itemAnimator as DefaultItemAnimator).isRunning) {
                (binding.clipRecyclerView.itemAnimator as DefaultItemAnimator).endAnimations()
            }
        }
        val displayData = activity.adapterPresenter.displayData
        // 按当前模式的序号分别处理删除
        when (displayData.peekMode().ordinal) {

            0 -> {
                val wordSelection = displayData.wordSelections
                if (wordSelection != null && wordSelection.utterance.words.isNotEmpty()) {
                    // When the whole utterance is selected, the selection itself is not deleted;
                    // only the nearest earlier word is. Otherwise the selected words are returned
                    // as they are.
                    val wordListToDelete: List<WordWrapper>? = displayData.wordSelections?.run {
                        val selectedWords = selectedWords
                        if (isWholeUtterance) {
                            val firstSelectedWord = selectedWords.getOrNull(0)
                            firstSelectedWord?.let {
                                val lastSelectionUtt =
                                    if (wordStart == -1) {
                                        // With wordStart at -1 the earlier word is found by
                                        // scanning wordList backwards and skipping deleted words.
                                        // Example: [a, b(deleted), c] with c selected starts at
                                        // index 1, skips b and returns a.
                                        val wordList = displayData.wordList

                                        // 向前查找最近一个未删除的词
                                        var wordIndex = wordList.indexOf(firstSelectedWord) - 1
                                        // If the first selected word is at index 0, or is missing
                                        // so indexOf gives -1, nothing is searched and the result
                                        // is null.
                                        if (VideoUtils.isValidIndex(wordList, wordIndex) && wordIndex >= 0) {
                                            var previousWord: WordWrapper? = null
                                            do {
                                                val word = wordList[wordIndex--]
                                                if (!word.isDeleted) {
                                                    previousWord = word
                                                    break
                                                }
                                            } while (wordIndex >= 0)
                                            previousWord
                                        } else {
                                            null
                                        }
                                    } else {
                                        activity.adapterPresenter.findPreviousWord(selectedWords[0])
                                    }
                                // A null result here makes wordListToDelete null, which skips the
                                // whole deletion below.
                                lastSelectionUtt?.let { listOf(it) }
                            }

                        } else {
                            selectedWords
                        }
                    }

                    if (!wordListToDelete.isNullOrEmpty()) {
                        activity.adapterPresenter.deleteWords(wordListToDelete)

                        // 选中删除单词中最早的那个
                        val earliestWord = wordListToDelete.minBy { wd -> wd.word.inPoint }
                        // This must be computed before selectAdjacentWord changes the selection;
                        // afterwards the comparison would use the new utterance.
                        val jumpToDiffUtterance = displayData.wordToUtterance[earliestWord] != activity.adapterPresenter.displayData.wordSelections?.utterance
                        AppLog.infoAll("RalmeVelDebug", "jumpToDiffUtterance = $jumpToDiffUtterance")

                        activity.adapterPresenter.selectAdjacentWord(earliestWord, true)
                        if (jumpToDiffUtterance) activity.adapterPresenter.ralmeVelView?.showWords(wordListToDelete)

                        val selectedUtterance = activity.adapterPresenter.displayData.wordSelections?.utterance
                        selectedUtterance?.let {
                            // The display index of whichever utterance is now selected is passed
                            // to onItemRemoved.
                            val index = activity.adapterPresenter.foldCheckPresenter.getDisplayIndex(it)
                            activity.adapterPresenter.moveListener?.onItemRemoved(index)
                        }

                        // 选区跨多个词且该项仍为句子时，切回行模式并重新激活该句
                        if (wordSelection.selectEnd > wordSelection.selectStart &&
                            displayData.data[activity.adapterPresenter.foldCheckPresenter.getDisplayIndex(wordSelection.utterance)] is UtteranceWrapper
                        ) {
                            // The current mode is read before switching so that onModeChanged
                            // receives the mode being left.
                            val lastMode = activity.adapterPresenter.displayData.peekMode()
                            activity.adapterPresenter.onModeChanged(RalmeVelMode.ROW, lastMode, true)
                            with(activity.adapterPresenter) {
                                applySelectAction(
                                    foldCheckPresenter.getDisplayIndex(wordSelection.utterance),
                                    RalmeVelSelectAction.ACTIVE,
                                    false,
                                    false
                                )
                            }
                        }
                    }
                }
            }

            // Only the first selected utterance is checked for being a LabeledGroup.
            1 -> {
                val lineSelection = displayData.lineSelections
                val uttsToDelete = lineSelection?.utterances
                if (!uttsToDelete.isNullOrEmpty()) {
                    val firstUtt = uttsToDelete[0]
                    val wordsToDelete: MutableList<WordWrapper> = arrayListOf()
                    // For a LabeledGroup only that group's words are deleted, even if more
                    // utterances are selected.
                    if (firstUtt is LabeledGroup) {
                        wordsToDelete.addAll(firstUtt.words)
                        activity.adapterPresenter.deleteWords(wordsToDelete)

                        val displayCheck = activity.adapterPresenter.foldCheckPresenter
                        val index = displayCheck.getDisplayIndex(firstUtt)
                        // Removing and re-inserting at the same index swaps in a StutterGroup
                        // built from the group's utterances, so the list position is kept. The old
                        // group is also dropped from UtteranceGroup.instances.
                        displayCheck.displayList.removeAt(index)
                        UtteranceGroup.instances.remove(firstUtt)
                        val group = StutterGroup(firstUtt.utterances)
                        displayCheck.displayList.add(index, group)
                        displayCheck.adapter.setLoadingProgress(index)
                    } else {
                        uttsToDelete.forEach { wordsToDelete.addAll(it.words) }
                        activity.adapterPresenter.deleteWords(wordsToDelete)
                    }
                    // Selection moves next to the utterance whose first word starts latest; first
                    // words at 1200 and 3400 pick the 3400 one.
                    val latestUtt = uttsToDelete.maxBy { it.words[0].word.inPoint }
                    activity.adapterPresenter.selectNearbyUtterance(latestUtt)
                    activity.adapterPresenter.ralmeVelView?.showWords(wordsToDelete)
                }
            }

            // This works like the non-labeled path of ordinal 1, but an empty selection gives a
            // null latestUtt, which skips the reselection and showWords. deleteWords still runs,
            // with an empty list.
            2 -> {
                val lineSelection = displayData.lineSelections
                if (lineSelection != null) {
                    val uttsToDelete = lineSelection.utterances
                    val wordsToDelete: MutableList<WordWrapper> = arrayListOf()
                    uttsToDelete.forEach { wordsToDelete.addAll(it.words) }
                    activity.adapterPresenter.deleteWords(wordsToDelete)
                    val latestUtt = uttsToDelete.maxByOrNull { it.words[0].word.inPoint }
                    if (latestUtt != null) {
                        activity.adapterPresenter.selectNearbyUtterance(latestUtt)
                        activity.adapterPresenter.ralmeVelView?.showWords(wordsToDelete)
                    }
                }
            }
        }
        // Runs after every branch, including when nothing was deleted.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}

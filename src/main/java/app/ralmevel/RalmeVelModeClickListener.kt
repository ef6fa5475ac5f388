package app.ralmevel

import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import app.core.isValidIndex
import app.log.AppLog
import app.util.wrapInList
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

/**
 * Deletes the current selection. Each branch handles one mode, chosen by the mode's ordinal.
 */
class RalmeVelModeClickListener(
    private val activity: RalmeVelActivity,
    private val binding: ActivityRalmevelBinding,
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (activity.mAdapterPresenter.getMode() == RalmeVelMode.ROW) {
            // The cast assumes the list uses a DefaultItemAnimator. Any other animator throws
            // ClassCastException here.
            if ((binding.clipRecyclerView.itemAnimator as DefaultItemAnimator).isRunning) {
                (binding.clipRecyclerView.itemAnimator as DefaultItemAnimator).endAnimations()
            }
        }
        val displayData = activity.mAdapterPresenter.displayData
        // 按当前模式的序号分别处理删除
        when (displayData.peekMode().ordinal) {

            0 -> {
                val wordSelection = displayData.wordSelection
                if (wordSelection != null && wordSelection.utterance.words.isNotEmpty()) {
                    val wordListToDelete: List<WordWrapper>? = displayData.wordSelection?.run {
                        val selectedWords = selectedWords
                        // For a whole-utterance selection, only one word is deleted: the nearest
                        // earlier word that is not yet deleted. When no such word exists, nothing
                        // is deleted.
                        if (isWholeUtterance) {
                            val firstSelectedWord = selectedWords.getOrNull(0)
                            firstSelectedWord?.let {
                                val lastSelectionUtt =
                                    if (wordStart == -1) {
                                        val wordList = displayData.wordList

                                        // 向前查找最近一个未删除的词
                                        var wordIndex = wordList.indexOf(firstSelectedWord) - 1
                                        // indexOf returns -1 for an absent word, which makes
                                        // wordIndex -2. A word at index 0 gives -1. In both cases
                                        // the scan is skipped.
                                        if (wordList.isValidIndex(wordIndex) && wordIndex >= 0) {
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
                                        activity.mAdapterPresenter.findPreviousWord(selectedWords[0])
                                    }
                                lastSelectionUtt?.wrapInList()
                            }

                        } else {
                            selectedWords
                        }
                    }

                    if (!wordListToDelete.isNullOrEmpty()) {
                        activity.mAdapterPresenter.deleteWords(wordListToDelete)

                        // 选中删除单词中最早的那个
                        val earliestWord = wordListToDelete.minBy { wd -> wd.word.getInPoint() }
                        // This comparison must run before selectWord, which replaces the current
                        // selection.
                        val jumpToDiffUtterance = displayData.wordToUtterance[earliestWord] != activity.mAdapterPresenter.displayData.wordSelection?.utterance
                        AppLog.infoAll("RalmeVelDebug", "jumpToDiffUtterance = $jumpToDiffUtterance")

                        activity.mAdapterPresenter.selectWord(earliestWord, true)
                        if (jumpToDiffUtterance) activity.mAdapterPresenter.ralmeVelView?.showWords(wordListToDelete)

                        val selectedUtterance = activity.mAdapterPresenter.displayData.wordSelection?.utterance
                        selectedUtterance?.let {
                            // The index is taken after selectWord, so it refers to the newly
                            // selected utterance.
                            val index = activity.mAdapterPresenter.foldCheckPresenter.getDisplayIndex(it)
                            activity.mAdapterPresenter.moveListener?.onItemRemoved(index)
                        }

                        // 选区跨多个词且该项仍为句子时，切回行模式并重新激活该句
                        if (wordSelection.selectEnd > wordSelection.selectStart &&
                            displayData.data[activity.mAdapterPresenter.foldCheckPresenter.getDisplayIndex(wordSelection.utterance)] is UtteranceWrapper
                        ) {
                            // The mode is read before the switch so that onModeChanged receives
                            // the previous mode.
                            val lastMode = activity.mAdapterPresenter.displayData.peekMode()
                            activity.mAdapterPresenter.onModeChanged(RalmeVelMode.ROW, lastMode, true)
                            with(activity.mAdapterPresenter) {
                                runRalmeVelAction(
                                    foldCheckPresenter.getDisplayIndex(wordSelection.utterance),
                                    RalmeVelSelectAction.ACTIVE
                                )
                            }
                        }
                    }
                }
            }

            // If the first selected item is a LabeledGroup, only its words are deleted and the
            // rest of the selection is ignored.
            1 -> {
                val lineSelection = displayData.lineSelections
                val uttsToDelete = lineSelection?.utterances
                if (!uttsToDelete.isNullOrEmpty()) {
                    val firstUtt = uttsToDelete[0]
                    val wordsToDelete: MutableList<WordWrapper> = arrayListOf()
                    if (firstUtt is LabeledGroup) {
                        wordsToDelete.addAll(firstUtt.words)
                        activity.mAdapterPresenter.deleteWords(wordsToDelete)

                        val displayCheck = activity.mAdapterPresenter.foldCheckPresenter
                        val index = displayCheck.getDisplayIndex(firstUtt)
                        // Removing and then adding at the same index keeps the group's display
                        // position while replacing it with a StutterGroup over the same
                        // utterances.
                        displayCheck.displayList.removeAt(index)
                        UtteranceGroup.groups.remove(firstUtt)
                        val group = StutterGroup(firstUtt.utterances)
                        displayCheck.displayList.add(index, group)
                        displayCheck.adapter.isFoldable(index)
                    } else {
                        uttsToDelete.forEach { wordsToDelete.addAll(it.words) }
                        activity.mAdapterPresenter.deleteWords(wordsToDelete)
                    }
                    // Selection moves to the utterance whose first word starts latest.
                    val latestUtt = uttsToDelete.maxBy { it.words[0].word.getInPoint() }
                    activity.mAdapterPresenter.selectUtterance(latestUtt)
                    activity.mAdapterPresenter.ralmeVelView?.showWords(wordsToDelete)
                }
            }

            2 -> {
                val lineSelection = displayData.lineSelections
                if (lineSelection != null) {
                    val uttsToDelete = lineSelection.utterances
                    val wordsToDelete: MutableList<WordWrapper> = arrayListOf()
                    uttsToDelete.forEach { wordsToDelete.addAll(it.words) }
                    activity.mAdapterPresenter.deleteWords(wordsToDelete)
                    // An empty selection gives null here, so the selection and the view are left
                    // unchanged.
                    val latestUtt = uttsToDelete.maxByOrNull { it.words[0].word.getInPoint() }
                    if (latestUtt != null) {
                        activity.mAdapterPresenter.selectUtterance(latestUtt)
                        activity.mAdapterPresenter.ralmeVelView?.showWords(wordsToDelete)
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}

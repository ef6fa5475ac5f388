/*
 * Keeps a speech transcript in step with an edited video timeline: each recognized word is either
 * attached to a timeline segment through its masterId or detached with a null masterId. initData
 * fills dataList, either from recognition results for each video path or from saved draft data.
 * buildWordIndex then flattens dataList into the shared words, utterances and wordToData
 * collections that every other method indexes into, and assignMasterIds links words to clip ids.
 * replaceWords detaches runs of words and insertWords attaches them again; both trim, split,
 * create or merge core segments inside one transaction, then record undo state and post a UI
 * refresh. findTimeRange turns words into timeline positions, and seeking and the time-parameter
 * calls are built on it; initData has to run first, because until then dataList is null and the
 * collections are empty.
 */
package com.eltator.vanilla.activity.ralmevel.presenter

import android.view.View
import app.ralmevel.ui.RalmeVelRefreshRunnable
import app.ralmevel.ui.RalmeVelUndoPresenter
import app.ralmevel.ui.RalmeVelUpdateRunnable
import app.ralmevel.ui.WordDataStore
import app.recognize.ui.RecognizeViewHolder
import app.util.store.AppContext
import app.video.effect.TimelineEditor
import app.web.bridge.ralmevel.BlockRequest
import app.web.bridge.timeline.CoreEngine
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.eltator.library.video.bean.clip.Master
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.bean.track.Track
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.ralmevel.draft.Data
import com.eltator.vanilla.activity.ralmevel.draft.RalmeVelData
import com.eltator.vanilla.activity.video.op.Record
import com.eltator.vanilla.base.activity.BaseActivity
import com.eltator.vanilla.databinding.ActivityRalmevelBinding
import com.eltator.vanilla.js.it.ralmevel.bean.TimeParams
import com.eltator.vanilla.net.model.ralmevel.RecognizeWordData
import com.eltator.vanilla.net.model.ralmevel.UtteranceData
import java.util.Collections
import java.util.Stack

/**
 * Acts as the WordDataStore for the editing screen and as the undo restore listener, so restored
 * words come back through onRestore.
 */
class RalmeVelPresenter(
        private val binding: ActivityRalmevelBinding,
        private val lifecycleOwner: BaseActivity,
        private val videoOp: TimelineEditor,
        private val core: CoreEngine,
        private val ralmeVelCore: BlockRequest,
        @JvmField val refreshListener: RefreshListener
) : WordDataStore, RalmeVelUndoPresenter.UndoRestoreListener {

    var record: Record? = null
    /**
     * Built in initData from the binding's caption view; as a lateinit property it throws if read
     * before initData.
     */
    private lateinit var captionManager: RecognizeViewHolder
    /**
     * Stays null until recognition succeeds or a draft is loaded; while it is null, replaceWords
     * does nothing and findPathByWord returns null.
     */
    var dataList: MutableList<Data>? = null
    /**
     * Supplies word ids on the recognition path and is never reset, so ids keep rising if words
     * are numbered again.
     */
    private var wordIdCounter = 0L

    /**
     * The run block yields its last expression, so recognizeManager is the RalmeVelUndoPresenter,
     * which gets this presenter as its restore listener.
     */
    val recognizeManager = run {
        RecognizeDataAdapter(lifecycleOwner)
        RalmeVelUndoPresenter(lifecycleOwner, core, this)
    }
    /**
     * Holds every utterance of every Data in dataList order, appended by buildWordIndex and handed
     * to the listener and to exportClips.
     */
    @JvmField
    val utterances: MutableList<UtteranceData> = mutableListOf()
    /**
     * Holds every word of every utterance in dataList order; the neighbour checks in insertWords,
     * replaceWords and findTimeRange treat adjacent entries here as adjacent in the transcript.
     */
    private val words: MutableList<RecognizeWordData> = mutableListOf()
    /**
     * Maps each word to the Data that owns it, which is how groupSamePathWords reads a word's
     * video path.
     */
    private val wordToData: MutableMap<RecognizeWordData, Data> = hashMapOf()
    /**
     * assignMasterIds writes master ids only while this is PATH.
     */
    private var initType: INIT_TYPE = INIT_TYPE.PATH

    /**
     * PATH means the transcript came from recognizing video paths; RECORD means it came from saved
     * draft data.
     */
    enum class INIT_TYPE {
        PATH,
        RECORD
    }

    /**
     * Holds the url and the JSON text that recognizeSpeech returned for one video path.
     */
    data class Result(val ossUrl: String, val json: String)

    /**
     * onRestore reports through onUtterancesChanged, and assignMasterIds reports through
     * onUtterancesRefreshed.
     */
    interface RefreshListener {

        fun onUtterancesChanged(utterances: List<UtteranceData>)

        fun onUtterancesSelected(utterances: List<UtteranceData>)

        fun onUtterancesRefreshed(utterances: List<UtteranceData>)

    }

    /**
     * Attaches detached words to the timeline again. Runs of adjacent words from one path are
     * handled one at a time. Each run either gets a new segment, extends a neighbouring segment of
     * the same path, or, when both neighbours are such segments, merges with them into one. Every
     * word of the run then takes the resulting master id.
     */
    override fun insertWords(words: List<RecognizeWordData>) {
        // Only words with a null masterId take part; when there are none, no core call is made and
        // no undo state is recorded.
        val insertWords = words.filter { it.masterId == null }
        if (insertWords.isEmpty())
            return

        core.runInTransaction {
            // Sorting by inPoint puts the words in transcript order, which groupSameTrunkWords
            // needs in order to find whole adjacent runs.
            Collections.sort(insertWords) { w1, w2 -> (w1!!.inPoint - w2!!.inPoint).toInt() }
            // Every word here is detached, so each trunk is a run of consecutive detached words;
            // the next step splits it again wherever the video path changes.
            insertWords.groupSameTrunkWords()
                    .forEach { words ->

                        words.groupSamePathWords().forEach { pathWords ->
                            val headWord = pathWords.first()
                            val tailWord = pathWords.last()
                            var headIndex = this.words.indexOf(headWord)
                            var tailIndex = this.words.indexOf(tailWord)
                            // The head word must belong to some Data in dataList, otherwise the
                            // non-null assertion throws.
                            val path = findPathByWord(headWord)!!

                            // replaceHead is false only when the word before the run is attached
                            // and comes from the same path, so the run can grow that earlier
                            // segment. A head at index 0, a detached word before it or another
                            // path all make it true.
                            val replaceHead = if (headIndex > 0 && this.words[headIndex - 1].masterId != null)
                                path != findPathByWord(this.words[headIndex - 1]) else true
                            // replaceTail applies the same test to the word after the run.
                            val replaceTail = if (tailIndex < this.words.size - 1 && this.words[tailIndex + 1].masterId != null)
                                path != findPathByWord(this.words[tailIndex + 1]) else true

                            val masterId = when {
                                // With no usable neighbour, a new segment is created for the run's
                                // time span. The master id of the first attached word after the
                                // run is passed along, or null if there is none, and the call's
                                // result becomes the run's master id.
                                replaceHead && replaceTail -> {
                                    var nextMasterId: String? = null
                                    for (i in tailIndex + 1 until this.words.size) {
                                        val masterId = this.words[i].masterId
                                        if (masterId != null) {
                                            nextMasterId = masterId
                                            break
                                        }
                                    }

                                    core.getSegmentText(findPathByWord(headWord)!!, true, headWord.start_time, tailWord.end_time,
                                            nextMasterId)
                                }
                                // Only the following segment matches, so its start moves back to
                                // the run's first word and the run joins it.
                                replaceHead -> {
                                    this.words[tailIndex + 1].masterId!!.also { masterId ->
                                        core.setSegmentStart(masterId, headWord.start_time)
                                    }
                                }
                                // Only the preceding segment matches, so insertSegment gets that
                                // master and the run's end time, and the run joins that master.
                                replaceTail -> {
                                    this.words[headIndex - 1].masterId!!.also { masterId ->
                                        core.insertSegment(masterId, tailWord.end_time)
                                    }
                                }
                                else -> {
                                    // Both neighbours match, so the three parts merge into one.
                                    // Example: A and B on m1, detached C, D and E on m2, all from
                                    // one path. Inserting C steps back to B and collects B and A,
                                    // deletes m1, and moves m2's start to A's start time. A, B and
                                    // C all end up on m2.
                                    headIndex--
                                    val backwardWords = getPrecedingWordsWithSameMaster(headIndex)
                                    // The preceding words are collected backwards, so the last one
                                    // is the earliest word of that segment.
                                    val start = backwardWords.last().start_time

                                    core.deleteSegment(this.words[headIndex].masterId!!)
                                    tailIndex++
                                    core.setSegmentStart(this.words[tailIndex].masterId!!, start)

                                    val masterId = this.words[tailIndex].masterId!!.also { masterId ->
                                        backwardWords.forEach { w ->
                                            w.masterId = masterId
                                        }
                                    }

                                    masterId
                                }
                            }

                            pathWords.forEach { w ->
                                w.masterId = masterId
                            }
                        }
                    }
        }

        // The word list is recorded once, after all core edits of this call.
        recognizeManager.recordState(this.words)
        // The refresh is posted to the app handler, so it runs after this call returns.
        AppContext.instance.handler.post(RalmeVelRefreshRunnable(this))
    }

    override fun resume() {
        ralmeVelCore.applyTimeParams(emptyList())
    }

    /**
     * Detaches words from the timeline by cutting each run of still-attached words out of its
     * segment. A run that covers the whole segment deletes it. A run at the segment's start or end
     * trims it. A run in the middle splits the segment in two. Every word of the run ends with a
     * null masterId.
     */
    override fun replaceWords(words: List<RecognizeWordData>) {
        // Without loaded data there is nothing to detach, so the call returns before touching core
        // or the undo state.
        if (dataList == null) return
        core.runInTransaction {
            Collections.sort(words) { w1, w2 -> (w1!!.inPoint - w2!!.inPoint).toInt() }
            words.groupSameTrunkWords()
                    .forEach { words ->

                        words.groupUnremovedWords()
                                .forEach { removedWords ->

                                    val headWord = removedWords.first()
                                    val headIndex = this.words.indexOf(headWord)
                                    val tailWord = removedWords.last()
                                    val tailIndex = this.words.indexOf(tailWord)
                                    // replaceHead is true when no word with the same master comes
                                    // before the run, that is, when the run begins its segment.
                                    val replaceHead = if (headIndex > 0)
                                        this.words[headIndex - 1].let { w ->
                                            w.masterId == null || w.masterId != headWord.masterId
                                        } else true
                                    // replaceTail is true when no word with the same master
                                    // follows the run.
                                    val replaceTail = if (tailIndex < this.words.size - 1)
                                        this.words[tailIndex + 1].let { w ->
                                            w.masterId == null || w.masterId != tailWord.masterId
                                        } else true

                                    core.flush()

                                    when {
                                        // The run is the whole segment, so the segment is deleted.
                                        replaceHead && replaceTail -> {
                                            core.deleteSegment(headWord.masterId!!)
                                        }
                                        // The run begins the segment, so the segment now starts at
                                        // the run's end time.
                                        replaceHead -> {
                                            core.setSegmentStart(headWord.masterId!!, tailWord.end_time)
                                        }
                                        // The run ends the segment. insertSegment gets the master
                                        // and the head word's start time; insertWords uses the
                                        // same call with a run's end time to grow a segment.
                                        replaceTail -> {
                                            core.insertSegment(headWord.masterId!!, headWord.start_time)
                                        }
                                        else -> {
                                            // The run sits inside the segment, so the segment is
                                            // trimmed to start after the run and a new segment is
                                            // made for the words before it. Example: A through E
                                            // on m; removing C moves m's start to C's end time and
                                            // creates a segment from A's start to C's start, with
                                            // m passed along. A and B move to the new id, and D
                                            // and E stay on m.
                                            core.setSegmentStart(headWord.masterId!!, tailWord.end_time)

                                            // This list starts at the head word itself, so the
                                            // head word briefly takes the new id too, until the
                                            // loop below clears it.
                                            val backwardWords = getPrecedingWordsWithSameMaster(headIndex)
                                            val start = backwardWords.last().start_time
                                            core.getSegmentText(findPathByWord(backwardWords.first())!!,
                                                    true, start, headWord.start_time, headWord.masterId!!).also {
                                                backwardWords.forEach { w ->
                                                    w.masterId = it
                                                }
                                            }
                                        }
                                    }

                                    removedWords.forEach { w ->
                                        w.masterId = null
                                    }
                                }
                    }
        }

        // As in insertWords, state is recorded after the transaction, but an update runnable is
        // posted here instead of a refresh runnable.
        recognizeManager.recordState(this.words)
        AppContext.instance.handler.post(RalmeVelUpdateRunnable(this))
    }

    override fun reset() {
        core.clearAll()
    }

    /**
     * Copies restored values onto the live word objects by walking words and changedWords together
     * and matching by id. changedWords must follow the order of words, since the index moves only
     * on a match. Once every changed word has matched, the remaining words are skipped, and the
     * listener then receives all utterances.
     */
    override fun onRestore(changedWords: List<RecognizeWordData>) {
        var i = 0
        words.forEach { w ->
            if (i >= changedWords.size) {
                return@forEach
            }

            val changedWord = changedWords[i]
            if (changedWord.id == w.id) {
                w.setValues(changedWord)
                i++
            }
        }
        refreshListener.onUtterancesChanged(utterances)
    }

    override fun pause() {
        core.closeStore()
    }

    /**
     * Maps words to a start and end on the timeline, or returns null for an empty list. tailWord
     * ends up as the first attached word and anyWord as the last. A word's position is its
     * segment's start from core.findStart plus the word's offset from the earliest word of that
     * segment. Example: segment s starts at 5000 and holds A (1000 to 1500) and B (1500 to 2200);
     * for [B] the range is 1500+5000-1000 = 5500 to 2200+5000-1000 = 6200.
     */
    override fun findTimeRange(words: List<RecognizeWordData>): Pair<Long, Long>? {
        if (words.isEmpty()) {
            return null
        }

        var tailWord: RecognizeWordData? = null
        var anyWord: RecognizeWordData? = null
        words.forEach { w ->
            if (tailWord == null && w.masterId != null) {
                tailWord = w
            }

            if (w.masterId != null) {
                anyWord = w
            }
        }

        // Without any attached word, the range lies between the nearest attached neighbours
        var fromNeighbours = false
        // Both stay null together, since the same attached word would set both. The search moves
        // outward from the first given word, one step each way per pass. It takes the nearest
        // attached word before as tailWord and the nearest after as anyWord, and stops once both
        // are found or both ends of the list are passed.
        if (tailWord == null && anyWord == null) {
            val firstIndex = this.words.indexOf(words.first())
            var preIndex = firstIndex - 1
            var nextIndex = firstIndex + 1

            loop@ while (tailWord == null || anyWord == null) {
                val preWord = if (preIndex >= 0) {
                    this.words[preIndex--]
                } else {
                    null
                }
                val nextWord = if (nextIndex < this.words.size) {
                    this.words[nextIndex++]
                } else {
                    null
                }

                if (preWord == null && nextWord == null) {
                    break@loop
                }

                if (preWord?.masterId != null && tailWord == null) {
                    tailWord = preWord
                }

                if (nextWord?.masterId != null && anyWord == null) {
                    anyWord = nextWord
                }
            }
            fromNeighbours = true
        }

        // With neighbours, the range is the gap, so it starts at the end of the preceding attached
        // word; with no attached word before, it starts at 0.
        val start = if (tailWord != null) {
            val precedingWords = getPrecedingWordsWithSameMaster(this.words.indexOf(tailWord))
            // The list always contains the word itself, so the 0 fallback applies only when
            // indexOf finds nothing and the index is negative.
            val precedingStart = if (precedingWords.isEmpty()) 0L
            else precedingWords.last().start_time

            val segmentStart = core.findStart(tailWord!!.masterId!!)
            (if (fromNeighbours) {
                tailWord!!.end_time
            } else {
                tailWord!!.start_time
            }) + segmentStart - precedingStart
        } else {
            0L
        }

        // With neighbours, the gap ends where the following word starts; for attached words, the
        // range ends at the last word's end. With no attached word after, the end is the core
        // duration.
        val end = if (anyWord != null) {
            val precedingWords = getPrecedingWordsWithSameMaster(this.words.indexOf(anyWord))
            val precedingStart = if (precedingWords.isEmpty()) 0L
            else precedingWords.last().start_time

            if (fromNeighbours) {
                core.findStart(anyWord!!.masterId!!) + anyWord!!.start_time - precedingStart
            } else {
                core.findStart(anyWord!!.masterId!!) + anyWord!!.end_time - precedingStart
            }
        } else {
            core.duration
        }

        return start to end
    }

    /**
     * Seeks to where the word's range starts, while updateWord seeks to where it ends.
     */
    override fun removeWord(word: RecognizeWordData) {
        val timeRange = findTimeRange(listOf(word))
                ?: return
        core.seek(timeRange.first)
    }

    override fun getPosition(): Long = core.currentPosition

    /**
     * Flushes core even when nothing else follows. If every word reports deleted(), which includes
     * an empty list, it stops there; otherwise each adjacent same-master run becomes a time range
     * and is passed to updateTimeParams.
     */
    override fun appendWords(words: List<RecognizeWordData>) {
        val areDeleted = words.all { it.deleted() }
        core.flush()
        if (areDeleted) {
            return
        }

        words.groupSameTrunkWords().forEach { words ->
            val timeRange = findTimeRange(words) ?: return@forEach
            ralmeVelCore.updateTimeParams(listOf(TimeParams(timeRange.first, timeRange.second)))
        }
    }

    /**
     * The id is used as a timeline position: getTextAt gives the segment at that position, and the
     * word whose mapped span holds it is returned. With no segment there, the last attached word
     * is returned. Example: a segment starts at 5000 with A (1000 to 1500) and B (1500 to 2200);
     * position 5800 is past A's mapped end of 5500 but within B's 6200, so B is returned.
     */
    override fun getWordById(id: Long): RecognizeWordData? {
        if (words.isEmpty()) {
            return null
        }

        val segmentId = core.getTextAt(id)
        if (segmentId == null) {
            for (i in words.size - 1 downTo 0) {
                val word = words[i]
                if (word.masterId != null) {
                    return word
                }
            }

            return null
        } else {
            val start = core.findStart(segmentId)
            var initStart = -1L

            for (i in words.indices) {
                val word = words[i]
                if (word.masterId == segmentId) {
                    if (initStart < 0) {
                        initStart = word.start_time
                    }

                    // The start bound is the same for the whole segment, so the first word whose
                    // mapped end reaches the position is the one returned.
                    if (start <= id && id <= start + word.end_time - initStart) {
                        return word
                    }
                } else if (initStart >= 0) {
                    return null
                }
            }

            return null
        }
    }

    override fun updateWord(word: RecognizeWordData) {
        val timeRange = findTimeRange(listOf(word))
                ?: return
        core.seek(timeRange.second)
    }

    /**
     * Uses the same grouping as appendWords, but passes the ranges to resetTimeParams and does not
     * flush first.
     */
    override fun removeWords(words: List<RecognizeWordData>) {
        val areDeleted = words.all { it.deleted() }
        if (areDeleted) {
            return
        }

        words.groupSameTrunkWords().forEach { words ->
            val timeRange = findTimeRange(words) ?: return@forEach
            ralmeVelCore.resetTimeParams(listOf(TimeParams(timeRange.first, timeRange.second)))
        }
    }

    // Splits the words into runs that are adjacent in the word list and share the same master
    private fun List<RecognizeWordData>.groupSameTrunkWords(): List<MutableList<RecognizeWordData>> {
        val result = mutableListOf<MutableList<RecognizeWordData>>()
        var i = 0
        while (i < size) {
            val w = this[i]

            // Each run starts at the word's index in the presenter's list. It grows while the next
            // given word is the next word in that list and has the same master id, so the input
            // must be in list order to give whole runs. Example: list A, B, C, D on one master
            // with input A, B, D gives [A, B] and [D].
            var j = this@RalmeVelPresenter.words.indexOf(w)
            var masterId = w.masterId

            val words = mutableListOf(w)
            i += 1
            j += 1
            while (i < size && j < this@RalmeVelPresenter.words.size) {
                val w = this[i]
                if (w == this@RalmeVelPresenter.words[j] && masterId == w.masterId) {
                    words += w
                    masterId = w.masterId

                    i += 1
                    j += 1
                } else {
                    break
                }
            }

            result += words
        }

        return result
    }

    // Splits the words into runs that come from the same video path
    private fun List<RecognizeWordData>.groupSamePathWords(): Stack<MutableList<RecognizeWordData>> {
        // Words with no Data are skipped, and a new group starts at each change of path. Callers
        // go through the Stack with forEach, which visits the groups in push order.
        val result = Stack<MutableList<RecognizeWordData>>()
        var lastPath: String? = null
        var pathWords: MutableList<RecognizeWordData>? = null
        for (w in this) {
            val path = wordToData[w]?.path
                    ?: continue

            if (path == lastPath) {
                pathWords?.add(w)
                continue
            }

            val newWords = mutableListOf<RecognizeWordData>()
            result.add(newWords)
            newWords.add(w)
            pathWords = newWords
            lastPath = path
        }

        return result
    }

    // Collects the runs of words that are still attached to a master, split by detached words
    private fun List<RecognizeWordData>.groupUnremovedWords(): Stack<MutableList<RecognizeWordData>> {
        val result = Stack<MutableList<RecognizeWordData>>()
        // State 0 skips detached words at the start. State 1 adds attached words to the top group
        // and pushes a new empty group at each detached word.
        var state = 0
        for (w in this) {
            when (state) {
                0 -> {
                    if (w.masterId != null) {
                        result.push(mutableListOf())
                        result.peek().add(w)
                        state = 1
                    }
                }
                1 -> {
                    if (w.masterId != null) {
                        result.peek().add(w)
                    } else {
                        result.push(mutableListOf())
                    }
                }
            }
        }

        // Consecutive detached words leave empty groups behind. Example: A(m), B(null), C(null),
        // D(m) gives [A], [], [D] before this line and [A], [D] after it.
        result.removeAll(result.filter { it.isEmpty() })
        return result
    }

    /**
     * Keeps the attach path of each Video clip that has one, in clip order.
     */
    fun collectVideoPaths(record: Record): List<String> {
        return record.clips.filter { (it is Video) && (it.attachItem != null) && (it.attachItem?.path != null) }
                .map { (it as Video).attachItem.path!! }
    }

    /**
     * Paths are recognized one at a time in order; empty paths fail at once, and the first failure
     * ends the chain without requesting later paths.
     */
    private fun loadUtteranceData(
            paths: List<String>,
            currentIndex: Int,
            resultMap: MutableMap<String, Result>,
            onSuccess: (MutableMap<String, Result>) -> Unit,
            onProgress: (Float) -> Unit,
            onFailure: () -> Unit
    ) {
        if (currentIndex >= paths.size) {
            onFailure()
            return
        }
        val videoPath = paths[currentIndex]

        // The next path is requested from inside this callback, so requests never overlap; a null
        // url or null JSON goes to onFailure.
        ralmeVelCore.recognizeSpeech(videoPath, { ossUrl: String?, json: String? ->
            if (json != null && ossUrl != null) {
                resultMap[videoPath] = Result(ossUrl, json)

                if (currentIndex < paths.size - 1) {
                    loadUtteranceData(paths, currentIndex + 1, resultMap, onSuccess, onProgress, onFailure)
                } else {
                    onSuccess(resultMap)
                }
            } else {
                onFailure()
            }
        }, { newProgress: Float ->
            val currentProgress = (currentIndex * 100 / paths.size).toFloat()
            // Paths already finished count as whole shares, using integer division before the
            // float conversion, and this path's progress is added after dividing it by the path
            // count. Example: with 4 paths, index 1 and newProgress 50, it reports 25 + 12.5 =
            // 37.5.
            onProgress(currentProgress + newProgress / paths.size)
        })
    }

    /**
     * Walks back from currentIndex, which is included, while the word before has the same
     * masterId. The list therefore runs from latest to earliest, and last() is the segment's first
     * word. Two detached neighbours also count as equal, and a negative index gives an empty list.
     */
    private fun getPrecedingWordsWithSameMaster(currentIndex: Int): List<RecognizeWordData> {
        val precedingWords = mutableListOf<RecognizeWordData>()

        loop@ for (i in currentIndex downTo 0) {
            val currentWord = words[i]
            precedingWords += currentWord

            if (i != 0 && currentWord.masterId == words[i - 1].masterId) {
            } else {
                break@loop
            }
        }

        return precedingWords
    }

    /**
     * Searches every utterance of dataList in order and returns null when no Data holds the word.
     */
    fun findPathByWord(word: RecognizeWordData): String? {
        dataList?.forEach { data ->
            data.utterances.forEach { utterance ->
                if (word in utterance.words) {
                    return data.path
                }
            }
        }

        return null
    }

    /**
     * Without draft data the paths are recognized (PATH); otherwise the draft's data is used
     * directly (RECORD). The two branches exclude each other.
     */
    fun initData(videoPaths: List<String>, record: Record, ralmevel: RalmeVelData?) {
        // The copy can take the record's paths without changing the caller's list.
        val videoPaths = videoPaths.toMutableList()
        this.record = record

        if (videoPaths.isEmpty()) {
            videoPaths += collectVideoPaths(record)
        }

        captionManager = with(binding.captionRecognize) {
            RecognizeViewHolder(this)
        }

        if (ralmevel?.data == null) {
            this.initType = INIT_TYPE.PATH
            // startLoad is also kept as the retry callback, so a retry runs recognition again for
            // every path from the first one.
            val startLoad: () -> Unit = {
                // Show the loading animation while the speech is recognized
                captionManager.container.visibility = View.VISIBLE
                captionManager.retryView.visibility = View.GONE
                val controller = Fresco.newDraweeControllerBuilder()
                        .setUri("res://" + captionManager.iconView.context.packageName + "/" + R.raw.rendering)
                        .setAutoPlayAnimations(true)
                        .build()
                captionManager.iconView.controller = controller

                loadUtteranceData(videoPaths, 0, hashMapOf(), {
                    // Runs only after every path has returned a url and JSON.
                    dataList = mutableListOf()
                    val pathJsonMap = hashMapOf<String, String>()

                    videoPaths.forEach { path ->
                        val loadResult = it[path]

                        if (loadResult != null) {
                            val typeToken = object : TypeToken<MutableList<UtteranceData>>() {}
                            // The anonymous TypeToken keeps the generic list type available to
                            // Gson at runtime.
                            val utterances: List<UtteranceData> = Gson().fromJson(loadResult.json, typeToken.type)
                            dataList!! += Data(path, utterances)
                            pathJsonMap[path] = loadResult.ossUrl
                        } else {
                            // A path without a result shows the retry state and leaves the
                            // callback before any word is indexed.
                            captionManager.onRetry()
                            return@loadUtteranceData
                        }
                    }

                    buildWordIndex()

                    // Ids are given in words order starting from wordIdCounter; onRestore matches
                    // words by these ids.
                    this.words.forEach { w ->
                        w.id = wordIdCounter++
                    }

                    // Each utterance's inPoint is where the previous utterance's duration ended.
                    // The words inside it are packed back to back by their own durations, which
                    // drops the silence between words. Example: an utterance from 0 to 3000 with
                    // words 200 to 1000 and 1000 to 2500 gives word inPoints 0 and 800, and the
                    // next utterance starts at 3000.
                    var start = 0L
                    utterances.forEach { u ->
                        u.inPoint = start
                        var startEnd = u.end_time - u.start_time + start
                        u.words.forEach { w ->
                            w.inPoint = start
                            start += w.end_time - w.start_time
                        }
                        start = startEnd
                    }

                    captionManager.startLoading()

                    // Clip ids come from the first track stored under the Master class name; the
                    // non-null assertion below throws when there is no such track.
                    val path2ClipId = (record.trackMap[Master::class.java.simpleName] as List<Track<*>>?)
                            ?.firstOrNull()?.clips?.map { it.id!! }
                    assignMasterIds(path2ClipId!!)

                    ralmeVelCore.exportClips(utterances, record, ralmevel)
                }, { progress: Float ->
                    captionManager.contentView.text = captionManager.contentView.resources.getString(R.string.recognize_progress, (progress * 0.9f).toInt())
                }, {
                    // Any failed path shows the retry state, from which CaptionCallback runs
                    // startLoad again. The progress text above shows 90 percent of the computed
                    // progress.
                    captionManager.onRetry()
                })
            }

            captionManager.retryCallback = CaptionCallback(startLoad)
            // The retry callback is set before loading starts, so a failure can offer a retry.
            startLoad()
        }

        if (ralmevel != null && ralmevel.data != null) {
            this.initType = INIT_TYPE.RECORD
            this.dataList = ralmevel.data!!.toMutableList()
            captionManager.startLoading()

            buildWordIndex()
            val path2ClipId = mutableListOf<String>()
            record.clips.firstOrNull()?.let { clip ->
                path2ClipId += clip.id
            }
            // In RECORD mode assignMasterIds leaves the master ids saved in the draft as they are,
            // and only notifies the listener and records state.
            assignMasterIds(path2ClipId)

            ralmeVelCore.exportClips(utterances, record, ralmevel)
        }
    }

    /**
     * Appends to words, wordToData and utterances without clearing them, so each call adds every
     * word again.
     */
    private fun buildWordIndex() {
        dataList!!.forEach { data ->
            data.utterances.forEach { utterance ->
                utterance.words.forEach { w ->
                    words += w
                    wordToData[w] = data
                }
            }

            utterances += data.utterances
        }
    }

    /**
     * In PATH mode the i-th clip id goes to every word of the i-th Data, so dataList must have at
     * least as many entries as clipIds; the lambda's path parameter holds a clip id. Both modes
     * then call onUtterancesRefreshed and record the word list.
     */
    private fun assignMasterIds(clipIds: List<String>) {
        if (initType == INIT_TYPE.PATH) {
            val dataList = this.dataList!!
            clipIds.forEachIndexed { index, path ->
                dataList[index].utterances.forEach { u ->
                    u.words.forEach { w ->
                        w.masterId = path
                    }
                }
            }
        }

        refreshListener.onUtterancesRefreshed(utterances)
        recognizeManager.recordState(words)
    }

    /**
     * Adapts the startLoad lambda to the view holder's retry interface.
     */
    private class CaptionCallback(private val callback: () -> Unit) : RecognizeViewHolder.RetryCallback {
        override fun onRetry() {
            callback()
        }

    }

}

/*
 * Keeps the editing state for a list of utterance items: the items, a derived array of their start
 * times on the edited timeline, the current word or line selection, and a stack of display modes.
 * The constructor pushes WORD, and pushMode, popMode and getPreviousMode then move through that
 * stack. Nothing in this class refreshes the start array except updateUtteranceStarts, so it must
 * be called again after items or deletion flags change. Equality and hashing cover the items,
 * starts and selections, but not the mode stack, wordList or wordToUtterance.
 */
package ralmevel.selection;

import com.eltator.vanilla.activity.ralmevel.adapter.bean.RalmeVelMode;
import com.eltator.vanilla.net.model.ralmevel.RecognizeWordData;
import com.eltator.vanilla.net.model.ralmevel.UtteranceData;

import app.ralmevel.ui.RalmeVelModeHistory;
import app.util.StringHelpers;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class RalmeVelDisplayData {

    @NotNull
    public final List<UtteranceItem> data;

    /**
     * Holds one start per item in data, filled by updateUtteranceStarts. It is null until then and
     * whenever data is empty.
     */
    @Nullable
    public long[] utteranceStartArray;

    @Nullable
    public RalmeVelWordSelection wordSelections;

    @Nullable
    public Integer laseSelectPosition;

    @Nullable
    public RalmeVelLineSelection lineSelections;

    /**
     * The modeStack field of this history is read directly by peekMode, getPreviousMode and
     * popMode.
     */
    @NotNull
    public final RalmeVelModeHistory modeStack;

    @NotNull
    public final ArrayList< WordWrapper > wordList;

    @NotNull
    public final HashMap< WordWrapper, UtteranceWrapper > wordToUtterance;

    /**
     * All selection fields and the start array begin null, and WORD is pushed as the first mode.
     */
    public RalmeVelDisplayData(@NotNull List< UtteranceItem > data, @Nullable long[] utteranceStartArray, @Nullable RalmeVelWordSelection wordSelections, @Nullable Integer laseSelectPosition, @Nullable RalmeVelLineSelection lineSelections, int mask) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.data = data;
        this.utteranceStartArray = null;
        this.wordSelections = null;
        this.laseSelectPosition = null;
        this.lineSelections = null;
        this.modeStack = new RalmeVelModeHistory();
        this.wordList = new ArrayList<>();
        this.wordToUtterance = new HashMap<>();
        pushMode(RalmeVelMode.WORD);
    }

    /**
     * Any exception from peek is printed and turned into null, after which checkNotNull throws.
     * The WORD pushed by the constructor prevents this until every mode has been popped.
     */
    @NotNull
    public final RalmeVelMode peekMode() {
        RalmeVelMode it;
        try {
            it = this.modeStack.modeStack.peek();
        } catch (Exception e) {
            e.printStackTrace();
            it = null;
        }
        Intrinsics.checkNotNull(it);
        return it;
    }

    /**
     * Reads the entry at size minus 2, the one below the last pushed, so with entries [WORD, X] it
     * returns WORD. With fewer than two entries the exception is printed and null comes back.
     */
    @Nullable
    public final RalmeVelMode getPreviousMode() {
        RalmeVelMode it;
        try {
            it = this.modeStack.modeStack.get(this.modeStack.modeStack.size() - 2);
        } catch (Exception e) {
            e.printStackTrace();
            it = null;
        }
        return it;
    }

    /**
     * Returns the removed top mode, or null after printing the exception when the stack is empty.
     * Popping the last mode makes later peekMode calls throw.
     */
    @Nullable
    public final RalmeVelMode popMode() {
        RalmeVelMode it;
        try {
            it = this.modeStack.modeStack.pop();
        } catch (Exception e) {
            e.printStackTrace();
            it = null;
        }
        return it;
    }

    /**
     * Chains durations forward from the first item's in point. An empty data list leaves the array
     * null.
     */
    public final void updateUtteranceStarts() {
        if (!this.data.isEmpty()) {
            int i = 1;
            long[] utteranceStarts = new long[this.data.size()];
            UtteranceItem utteranceItem = this.data.get(0);
            utteranceStarts[0] = utteranceItem.getInPoint();
            // each start is the previous start plus the kept duration of the previous item
            while (i < this.data.size()) {
                int previous = i - 1;
                long startTime = 0;
                long previousStart = utteranceStarts[previous];
                UtteranceItem utteranceItem2 = this.data.get(previous);
                // A single-utterance item counts its span minus the spans of its deleted words, or
                // nothing if the utterance itself is deleted. For example, span 0 to 5000 with a
                // deleted word at 1000 to 2000 adds 4000. The utterance list must not be empty,
                // since first throws on an empty list.
                if (utteranceItem2.getUtterances().size() <= 1) {
                    UtteranceData utteranceData = CollectionsKt.first(utteranceItem2.getUtterances()).utterance;
                    if (!utteranceData.deleted()) {
                        startTime = utteranceData.getEnd_time() - utteranceData.getStart_time();
                        Iterable iterable = utteranceData.getWords();
                        for (Object item : iterable) {
                            RecognizeWordData recognizeWordData = (RecognizeWordData) item;
                            if (recognizeWordData.deleted()) {
                                startTime -= recognizeWordData.getEnd_time() - recognizeWordData.getStart_time();
                            }
                        }
                    }
                } else if (!(utteranceItem2 instanceof StutterGroup)) {
                    for (UtteranceWrapper wrapper : utteranceItem2.getUtterances()) {
                        startTime += (CollectionsKt.last(wrapper.words).word.getEnd_time() - CollectionsKt.first(wrapper.words).word.getStart_time());
                    }
                }
                // With a first in point of 1000 and 4000 kept, the second item starts at 5000.
                utteranceStarts[i] = (previousStart + startTime);
                if (i + 1 > this.data.size() - 1) {
                    break;
                }
                i++;
            }
            this.utteranceStartArray = utteranceStarts;
            return;
        }
        this.utteranceStartArray = null;
    }

    public final void pushMode(@NotNull RalmeVelMode mode) {
        Intrinsics.checkNotNullParameter(mode, "mode");
        this.modeStack.pushMode(mode);
    }

    /**
     * The start arrays are compared with equals, so they match only as the same array instance,
     * while hashCode hashes their contents. Equal objects therefore still share a hash.
     */
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RalmeVelDisplayData)) {
            return false;
        }
        RalmeVelDisplayData ralmeVelDisplayData = (RalmeVelDisplayData) obj;
        if (!Intrinsics.areEqual(this.data, ralmeVelDisplayData.data)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.utteranceStartArray, ralmeVelDisplayData.utteranceStartArray)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.wordSelections, ralmeVelDisplayData.wordSelections)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.laseSelectPosition, ralmeVelDisplayData.laseSelectPosition)) {
            return false;
        }
        return Intrinsics.areEqual(this.lineSelections, ralmeVelDisplayData.lineSelections);
    }

    /**
     * Uses the 31-multiplier combination over the same five fields that equals checks, with 0 for
     * each null.
     */
    public int hashCode() {
        int i = this.data.hashCode() * 31;
        long[] starts = this.utteranceStartArray;
        int hashCode = (i + (starts == null ? 0 : Arrays.hashCode(starts))) * 31;
        RalmeVelWordSelection ralmeVelWordSelection = this.wordSelections;
        int hashCode2 = (hashCode + (ralmeVelWordSelection == null ? 0 : ralmeVelWordSelection.hashCode())) * 31;
        Integer num = this.laseSelectPosition;
        int hashCode3 = (hashCode2 + (num == null ? 0 : num.hashCode())) * 31;
        RalmeVelLineSelection ralmeVelLineSelection = this.lineSelections;
        return hashCode3 + (ralmeVelLineSelection != null ? ralmeVelLineSelection.hashCode() : 0);
    }

    @NotNull
    public String toString() {
        StringBuilder sb = StringHelpers.newBuilderString("RalmeVelDisplayData(data=");
        sb.append(this.data);
        sb.append(", utteranceStartArray=");
        // Arrays.toString prints the starts by content, or "null" when unset.
        StringBuilder        tempSbuf              = sb.append(Arrays.toString(this.utteranceStartArray));
        tempSbuf.append(", wordSelections=");
        tempSbuf.append(this.wordSelections);
        tempSbuf.append(", laseSelectPosition=");
        tempSbuf.append(this.laseSelectPosition);
        tempSbuf.append(", lineSelections=");
        tempSbuf.append(this.lineSelections);
        tempSbuf.append(')');
        return tempSbuf.toString();
    }
}

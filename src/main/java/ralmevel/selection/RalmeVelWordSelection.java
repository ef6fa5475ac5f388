/*
 * Describes a selection inside one utterance wrapper: a word range given by wordStart and wordEnd,
 * plus selectStart and selectEnd values that are only stored, compared and printed here.
 * getSelectedWords turns the range into words, with wordEnd -1 meaning a single word.
 */
package ralmevel.selection;

import app.util.StringHelpers;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import kotlin.collections.EmptyList;

public final class RalmeVelWordSelection {

    @NotNull
    public UtteranceWrapper utterance;

    /**
     * -1 = not set
     */
    public int wordStart;
    public int wordEnd;
    public final int selectStart;
    public final int selectEnd;

    /**
     * True exactly when wordEnd is -1, the case in which getSelectedWords returns at most one
     * word.
     */
    public final boolean isWholeUtterance() {
        return this.wordEnd == -1;
    }

    /**
     * An empty utterance gives an empty list. With wordEnd -1, the one word comes from wordStart,
     * or from the first of the words when wordStart is -1.
     */
    public final List<WordWrapper> getSelectedWords() {
        if (this.utterance.words.isEmpty()) {
            return EmptyList.INSTANCE;
        }
        List list;
        if (isWholeUtterance()) {
            int i = this.wordStart;
            List<WordWrapper> words = this.utterance.words;
            if (i == -1) {
                return CollectionsKt.listOf(CollectionsKt.first(words));
            }
            // wordStart must be a valid index here, or get throws.
            return CollectionsKt.listOf(words.get(this.wordStart));
        }
        // The end is inclusive: wordStart 2 and wordEnd 4 give words 2, 3 and 4. This needs 0 <=
        // wordStart <= wordEnd + 1 and wordEnd below the word count, otherwise subList throws.
        list = this.utterance.words.subList(this.wordStart, this.wordEnd + 1);
        // toList copies the view, so the result does not track later changes to the wrapper's word
        // list.
        return CollectionsKt.toList(list);
    }

    public RalmeVelWordSelection(@NotNull UtteranceWrapper utterance, int wordStart, int wordEnd, int selectStart, int selectEnd) {
        Intrinsics.checkNotNullParameter(utterance, "utterance");
        this.utterance = utterance;
        this.wordStart= wordStart;
        this.wordEnd = wordEnd;
        this.selectStart = selectStart;
        this.selectEnd = selectEnd;
    }

    /**
     * The utterance is compared with UtteranceWrapper.equals, which includes its checked flag and
     * fold type. Toggling either of those changes whether two selections are equal.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RalmeVelWordSelection)) {
            return false;
        }
        RalmeVelWordSelection ralmeVelWordSelection = (RalmeVelWordSelection) obj;
        if (!Intrinsics.areEqual(this.utterance, ralmeVelWordSelection.utterance)) {
            return false;
        }
        if (this.wordStart != ralmeVelWordSelection.wordStart) {
            return false;
        }
        if (this.wordEnd != ralmeVelWordSelection.wordEnd) {
            return false;
        }
        if (this.selectStart != ralmeVelWordSelection.selectStart) {
            return false;
        }
        if (this.selectEnd != ralmeVelWordSelection.selectEnd) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Combines the same five fields that equals compares.
        return Integer.hashCode(this.selectEnd) + StringHelpers.hashIntMix(this.selectStart, StringHelpers.hashIntMix(this.wordEnd, StringHelpers.hashIntMix(this.wordStart, this.utterance.hashCode() * 31, 31), 31), 31);
    }

    public String toString() {
        StringBuilder stringbuilder = StringHelpers.newBuilderString("RalmeVelWordSelection(utterance=");
        stringbuilder.append(this.utterance);
        stringbuilder.append(", wordStart=");
        stringbuilder.append(this.wordStart);
        stringbuilder.append(", wordEnd=");
        stringbuilder.append(this.wordEnd);
        stringbuilder.append(", selectStart=");
        stringbuilder.append(this.selectStart);
        stringbuilder.append(", selectEnd=");
        return StringHelpers.appendIndent(stringbuilder, this.selectEnd, ')');
    }
}

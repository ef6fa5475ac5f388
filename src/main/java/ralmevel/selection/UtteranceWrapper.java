/*
 * Wraps one recognized utterance with its words, a checked flag and a fold type, and precomputes
 * per-word character ranges into the utterance text. Deleted and active state come from each
 * word's isDeleted, so pending word changes are counted. Equality and hashing include the mutable
 * checked and foldType fields.
 */
package ralmevel.selection;

import com.eltator.vanilla.activity.ralmevel.adapter.bean.FoldType;
import com.eltator.vanilla.net.model.ralmevel.UtteranceData;

import app.util.StringHelpers;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class UtteranceWrapper implements UtteranceItem {

    @NotNull
    public final EditableUtterance editableUtterance;

    @NotNull
    public final UtteranceData utterance;

    @NotNull
    public final List<WordWrapper> words;

    /**
     * Per word the first and last character index in the utterance text; a stutter word takes one position.
     */
    @NotNull
    public final List<int[]> wordRanges;
    /**
     * Taken from the utterance once at construction, so later stutter changes on the data are not
     * seen.
     */
    public final boolean allStutter;

    @NotNull public FoldType foldType;

    public UtteranceWrapper(@NotNull EditableUtterance editableUtterance, @NotNull UtteranceData utterance, @NotNull List< WordWrapper > words, boolean checked, @Nullable FoldType foldType, int mask) {
        // Bit 16 of mask selects FoldType.INVISIBLE, replacing the foldType argument. Without that
        // bit the value is null and the not-null check just below throws, so callers pass 16, as
        // EditableUtterance does.
        foldType = ((mask & 16) != 0) ? FoldType.INVISIBLE : null;
        Intrinsics.checkNotNullParameter(editableUtterance, "editableUtterance");
        Intrinsics.checkNotNullParameter(utterance, "utterance");
        Intrinsics.checkNotNullParameter(words, "words");
        Intrinsics.checkNotNullParameter(foldType, "foldType");
        this.editableUtterance = editableUtterance;
        this.utterance = utterance;
        this.words = words;
        this.checked = checked;
        this.foldType = foldType;
        this.wordRanges = new ArrayList();
        this.allStutter = utterance.isAllStutter();
        this.wordRanges.clear();
        int lastIndex = words.size() - 1;
        // No words means no ranges.
        if (lastIndex < 0) {
            return;
        }
        int index = 0;
        int offset = 0;
        while (true) {
            int next = index + 1;
            // Offsets run through the words with no separators: "ab", a stutter, then "cde" give
            // ranges [0,1], [2,2] and [3,5].
            this.wordRanges.add(new int[]{offset,
                    this.words.get(index).word.isStutter() ? offset : (offset + this.words.get(index).word.getText().length()) - 1});
            // A stutter advances the offset by one and any other word by its text length. An empty
            // text would give an end one below its start.
            offset = this.words.get(index).word.isStutter() ? offset + 1 : offset + this.words.get(index).word.getText().length();

            if (next > lastIndex) {
                return;
            } else {
                index = next;
            }
        }
    }

    public long getInPoint() {
        // Returns the first word's in point, and throws when the utterance has no words.
        return this.words.get(0).word.getInPoint();
    }

    /**
     * True when every word reports deleted, pending changes included. An empty word list also
     * gives true.
     */
    public boolean isFullyDeleted() {
        boolean result;
        Iterator< WordWrapper > it = this.words.iterator();
        while (true) {
            if (it.hasNext()) {
                if (!it.next().isDeleted()) {
                    result = false;
                    break;
                }
            } else {
                result = true;
                break;
            }
        }
        return result;
    }

    @NotNull
    public List<UtteranceWrapper> getUtterances() {
        // Returns a new one-element mutable list holding this wrapper.
        return CollectionsKt.mutableListOf(new UtteranceWrapper[]{this});
    }

    /**
     * True when no word reports deleted. An empty word list gives true here as well, so it counts
     * as both fully deleted and fully active.
     */
    public boolean isFullyActive() {
        boolean result;
        Iterator<WordWrapper> it = this.words.iterator();
        while (true) {
            if (it.hasNext()) {
                if (it.next().isDeleted()) {
                    result = false;
                    break;
                }
            } else {
                result = true;
                break;
            }
        }
        return result;
    }

    public boolean isAllStutter() {
        return this.allStutter;
    }

    public boolean checked;
    public boolean isChecked() {
        return checked;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UtteranceWrapper)) {
            return false;
        }
        UtteranceWrapper utteranceWrapper = (UtteranceWrapper) obj;
        // All five stored fields take part, so two wrappers over the same data differ once their
        // checked flag or fold type differ.
        if (Intrinsics.areEqual(this.editableUtterance, utteranceWrapper.editableUtterance) && Intrinsics.areEqual(this.utterance, utteranceWrapper.utterance) && Intrinsics.areEqual(this.words, utteranceWrapper.words) && this.checked == utteranceWrapper.checked && this.foldType == utteranceWrapper.foldType) {
            return true;
        }
        return false;
    }

    public List<WordWrapper> getWords() {
        // Returns a fresh copy, so adding or removing entries does not touch the wrapper's words.
        Collection wordWrappers = new ArrayList();
        wordWrappers.addAll(this.words);
        return (ArrayList)wordWrappers;
    }

    public final void setFoldType(@NotNull FoldType foldType) {
        Intrinsics.checkNotNullParameter(foldType, "<set-?>");
        this.foldType = foldType;
    }

    /**
     * The hash changes with checked and foldType, so a wrapper must not be modified while it sits
     * in a hashed set or serves as a map key.
     */
    public int hashCode() {
        int editableUtteranceHashCode = editableUtterance.hashCode() * 31;
        int utteranceHashCode = (utterance.hashCode() + editableUtteranceHashCode) * 31;
        int wordWrappersHashCode = (words.hashCode()     + utteranceHashCode)         * 31;

        boolean checkedBooleanMix = this.checked;
        int     checkedIntMix     = checkedBooleanMix ? 1 : 0;
        int     checkedNumMix     = (checkedIntMix + wordWrappersHashCode) * 31;

        int        foldTypeHashCode = foldType.hashCode();
        foldTypeHashCode          += checkedNumMix;

        return foldTypeHashCode;
    }

    public String toString() {
        StringBuilder stringBuilder = StringHelpers.newBuilderString("RalmeVelUtteranceWrapper(editableUtterance=");
        stringBuilder.append(editableUtterance);
        stringBuilder.append(", utterance=");
        stringBuilder.append(utterance);
        stringBuilder.append(", words=");
        stringBuilder.append(words);
        stringBuilder.append(", checked=");
        stringBuilder.append(checked);
        stringBuilder.append(", foldType=");
        stringBuilder.append(foldType);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }

}

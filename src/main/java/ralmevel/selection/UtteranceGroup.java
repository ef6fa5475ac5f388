/*
 * Base for items holding several utterance wrappers. The ordering index comes from the first
 * wrapper's EditableUtterance, and the label from the first text, the count and the summed
 * duration. Words and utterances are handed out as fresh lists. Each constructed group is added to
 * the shared static TreeSet, which is ordered by index.
 */
package ralmevel.selection;

import com.eltator.vanilla.R;

import app.core.VideoUtils;
import app.util.StringHelpers;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public abstract class UtteranceGroup implements UtteranceItem, Comparable {

    /**
     * TreeSet relies on compareTo, so a second group whose index is already present is not added.
     */
    public static final TreeSet< UtteranceGroup > instances = new TreeSet<>();
    public static final UtteranceGroup EMPTY = null;
    public final String label;
    public final int index;

    @NotNull
    public final List<UtteranceWrapper> utterances;

    public UtteranceGroup(@NotNull List<UtteranceWrapper> utterances) {
        Intrinsics.checkNotNullParameter(utterances, "utterances");
        this.utterances = utterances;
        // The list must be non-empty, since first throws on an empty one.
        this.index = CollectionsKt.first(utterances).editableUtterance.index;

        String text = utterances.get(0).utterance.getText();
        String text2 = ((UtteranceWrapper) StringHelpers.getFromEnd(utterances, 1)).utterance.getText();
        int length = Math.min(4, text.length());
        // The label is up to four leading characters plus the localized count and the summed
        // duration divided by 1,000,000.
        this.label = Intrinsics.stringPlus(text.substring(0, length), VideoUtils.appContext.getString(R.string.group_label, utterances.size(), (utterances.stream().mapToLong(e -> e.utterance.getEnd_time() - e.utterance.getStart_time()).sum()) / 1000000));

        int tailStart = Math.max(0, text2.length() - 4);
        int tailEnd = text2.length();
        text2.substring(tailStart, tailEnd);
        instances.add(this);
    }

    @Override
    public int compareTo(Object other) {
        UtteranceGroup utteranceGroup = (UtteranceGroup) other;
        Intrinsics.checkNotNullParameter(utteranceGroup, "other");
        // Subtracts the indexes: 3 against 7 gives -4, so lower indexes sort first.
        return this.index - utteranceGroup.index;
    }

    @Override
    public long getInPoint() {
        return this.utterances.get(0).words.get(0).word.getInPoint();
    }

    @NotNull
    public List<UtteranceWrapper> getUtterances() {
        // Returns a copy, so callers cannot change the group's membership through it.
        return new ArrayList(this.utterances);
    }

    public boolean checked;
    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @NotNull
    public List<WordWrapper> getWords() {
        ArrayList words = new ArrayList();
        for (UtteranceWrapper wrapper : this.utterances) {
            words.addAll(wrapper.getWords());
        }
        return words;
    }
}

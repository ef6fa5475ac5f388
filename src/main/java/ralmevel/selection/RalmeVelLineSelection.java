/*
 * Marks a list of utterance items as a line selection. Creating it checks every item, and
 * setAllChecked and setItemChecked flip the checked flags of those shared items. getAllWords
 * flattens their words into one list ordered by in point. Equality and hash rest on the item list
 * alone.
 */
package ralmevel.selection;

import com.eltator.vanilla.net.model.ralmevel.RecognizeWordData;

import kotlin.collections.CollectionsKt;
import app.util.StringHelpers;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class RalmeVelLineSelection {
    /**
     * The field is not final, so the list can be replaced. Items in a new list keep whatever
     * checked state they already have.
     */
    @NotNull
    public List<UtteranceItem> utterances;

    /**
     * All words of the selected items, sorted by in point.
     */
    @NotNull
    public final List<RecognizeWordData> getAllWords() {
        List list = new ArrayList();
        Iterator<UtteranceItem> it = this.utterances.iterator();
        while (it.hasNext()) {
            List words = it.next().getWords();
            Collection tempCollection = new ArrayList(CollectionsKt.collectionSizeOrDefault(words, 10));
            Iterator wordIt = words.iterator();
            while (wordIt.hasNext()) {
                tempCollection.add(((WordWrapper) wordIt.next()).word);
            }
            list.addAll(tempCollection);
        }
        // Sorting is skipped for zero or one word. Kotlin's sortWith is stable, so words with
        // equal in points keep item order.
        if (list.size() > 1) {
            CollectionsKt.sortWith(list, new WordInPointComparator<>());
        }
        return list;
    }

    /**
     * Sets the flag on the concrete type. A StutterGroup reaches the same inherited field as any
     * other UtteranceGroup, and other UtteranceItem implementations are left untouched.
     */
    public final void setItemChecked(@NotNull UtteranceItem item, boolean value) {
        if (item instanceof UtteranceWrapper) {
            ((UtteranceWrapper) item).checked = value;
        } else if (item instanceof StutterGroup) {
            ((StutterGroup) item).checked = value;
        } else if (item instanceof UtteranceGroup) {
            ((UtteranceGroup) item).checked = value;
        }
    }

    public RalmeVelLineSelection(@NotNull List<UtteranceItem> iUtterances) {
        Intrinsics.checkNotNullParameter(iUtterances, "iUtterances");
        this.utterances = iUtterances;
        // Checking on creation changes the passed items themselves, so they stay checked after
        // this selection is dropped unless setAllChecked(false) is called.
        setAllChecked(true);
    }

    public final void setAllChecked(boolean value) {
        for (UtteranceItem utteranceItem : utterances) {
            setItemChecked(utteranceItem, value);
        }
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RalmeVelLineSelection)) {
            return false;
        }
        RalmeVelLineSelection ralmeVelLineSelection = (RalmeVelLineSelection) obj;
        if (!Intrinsics.areEqual(this.utterances, ralmeVelLineSelection.utterances)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return this.utterances.hashCode();
    }

    public String toString() {
        return StringHelpers.appendListChar(StringHelpers.newBuilderString("RalmeVelLineSelection(iUtterances="), this.utterances, ')');
    }
}

/*
 * Immutable event wrapping one non-null ReplaceAttachItem; equality, hashing and text all delegate
 * to that item, so two events are equal exactly when their items are equal.
 */
package app.replace;

import com.eltator.vanilla.replace.bean.ReplaceAttachItem;

import kotlin.jvm.internal.Intrinsics;

public final class ReplaceEvent {

    /**
     * 替换项.
     */
    public final ReplaceAttachItem replaceAttachItem;

    /**
     * 创建ReplaceEvent.
     * @param replaceAttachItem 替换项.
     */
    public ReplaceEvent(final ReplaceAttachItem replaceAttachItem) {
        // Rejecting null here lets hashCode call replaceAttachItem.hashCode() without a check.
        Intrinsics.checkNotNullParameter(replaceAttachItem, "replaceAttachItem");
        this.replaceAttachItem = replaceAttachItem;
    }


    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ReplaceEvent)) {
            return false;
        } else {
            ReplaceEvent event = (ReplaceEvent) other;
            // Equality is only as strong as ReplaceAttachItem.equals; with identity equality
            // there, two events match only when they hold the same item.
            if (!Intrinsics.areEqual(this.replaceAttachItem, event.replaceAttachItem)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        return this.replaceAttachItem.hashCode();
    }

    @Override
    public String toString() {
        return "ReplaceEvent(replaceAttachItem=" + this.replaceAttachItem + ')';
    }
}

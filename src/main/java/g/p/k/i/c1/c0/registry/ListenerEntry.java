/*
 * Ties one listener to the clip class, optional excluded class and dirty-flag mask it was
 * registered with. All four fields are final, and equality compares all four.
 */
package g.p.k.i.c1.c0.registry;

import app.sync.SyncPresenter;

import java.util.Objects;

public final class ListenerEntry<listenerType extends SyncPresenter> {
    public final Class<?> clipClass;
    public final Class<?> excludeClipClass;
    /**
     * Holds the OR-ed mask as given, for example START_DIRTY | END_DIRTY | SPEED_DIRTY in one int.
     */
    public final int dirtyFlag;
    public final listenerType listener;

    public ListenerEntry(final Class<?> clipClass, final Class<?> excludeClipClass,
                         final int dirtyFlag, final listenerType listener) {
        this.clipClass = clipClass;
        this.excludeClipClass = excludeClipClass;
        this.dirtyFlag = dirtyFlag;
        this.listener = listener;
    }

    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ListenerEntry)) {
            return false;
        } else {
            final ListenerEntry<?> entry = (ListenerEntry<?>) other;
            // Class fields compare with Objects.equals, so two null exclusions match. The listener
            // uses its own equals, so two wrappers match only if the wrapper type's equals says
            // so.
            if (!Objects.equals(this.clipClass, entry.clipClass)) {
                return false;
            } else if (!Objects.equals(this.excludeClipClass, entry.excludeClipClass)) {
                return false;
            } else if (this.dirtyFlag != entry.dirtyFlag) {
                return false;
            } else if (!Objects.equals(this.listener, entry.listener)) {
                return false;
            }
            return true;
        }
    }

    public int hashCode() {
        // Folds the same four fields as equals with the 31 multiplier, and a null excluded class
        // contributes 0. As a result, equal entries hash alike.
        int result = this.clipClass.hashCode();
        result = result * 31 + (this.excludeClipClass == null ? 0 : this.excludeClipClass.hashCode());
        result = result * 31 + Integer.hashCode(this.dirtyFlag);
        result = result * 31 + this.listener.hashCode();
        return result;
    }

    public String toString() {
        return new StringBuilder("Syncer(clipClass=").append(this.clipClass).append(", excludeClipClass=").append(this.excludeClipClass).append(", dirtyFlag=").append(this.dirtyFlag).append(", listener=").append(this.listener).append(')').toString();
    }
}

/*
 * Lets a caller hand over one action to be run later.
 */
package app.seek.scroll;

public interface PendingActionHost {
    void setPendingAction(Runnable pendingAction);
}

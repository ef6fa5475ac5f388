/*
 * Navigable whose previous and next hooks do nothing but return true.
 */
package app.transition.cache;

import app.editor.menu.Navigable;

public final class GlobalTransitionListener implements Navigable {
    @Override
    public boolean onNext() {
        return true;
    }

    @Override
    public boolean onPre() {
        return true;
    }
}

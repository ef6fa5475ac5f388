package app.editor.menu;

import i.c_2;

/**
 * Previous/next callbacks; BaseLayer returns false from both by default.
 */
@c_2
public interface Navigable {

    boolean onNext();

    boolean onPre();
}

/*
 * Callbacks for next and previous navigation, each answering with a boolean.
 */
package app.editor.menu;


public interface Navigable {

    boolean onNext();

    boolean onPre();
}

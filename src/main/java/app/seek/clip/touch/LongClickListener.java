/*
 * Callbacks for the start and end of a long click.
 */
package app.seek.clip.touch;

public interface LongClickListener {

    void onLongClickStart();

    void onLongClickEnd();
}

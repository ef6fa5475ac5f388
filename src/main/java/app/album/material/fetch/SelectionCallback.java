/*
 * Callback contract for selection events: preview, toggling at a position with an added flag,
 * selection changes, removal, reset and completion.
 */
package app.album.material.fetch;

import com.eltator.vanilla.activity.album.bean.Selection;

public interface SelectionCallback {
    void onItemPreview(Selection selection);

    void onItemToggled(Selection selection, int position, boolean isAdded);

    void onItemSelected(Selection selection);

    void onItemDeselected(Selection selection);

    void onItemRemoved(Selection selection);

    void onReset();

    void onDone();
}

/*
 * Operations for showing, sizing, locking and refreshing a selection box view, and for adding or
 * removing its selections by position.
 */
package app.album.selection;

import com.eltator.vanilla.activity.album.bean.Selection;
import com.eltator.vanilla.activity.album.selection.SelectionBoxView;

public interface SelectionBoxController {
    void setHalfBoxShown(boolean hide);

    void setHalfBoxHeight(float height);

    void setBoxLocked(boolean locked);

    void setSelectionView(SelectionBoxView selectionView);

    void refreshSelectView();

    void addSelection(Selection selection);

    void removeSelection(int position, boolean animate);
}

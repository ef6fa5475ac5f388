/*
 * Implements SelectionBoxController by forwarding each call to the SelectionBoxView it holds.
 * setSelectionView must run before any other method, or the view field is still null and those
 * methods throw NullPointerException.
 */
package app.album.selection;

import com.eltator.vanilla.activity.album.bean.Selection;
import com.eltator.vanilla.activity.album.selection.SelectionBoxView;

public final class SelectionBoxPresenter implements SelectionBoxController {

    public SelectionBoxView selectionView;

    @Override
    public void setHalfBoxShown(boolean hide) {
        // Despite the parameter name, true shows the half box and false hides the box.
        if (hide) {
            selectionView.halfBox();
        } else {
            selectionView.hideBox();
        }
    }

    @Override
    public void setHalfBoxHeight(float height) {
        selectionView.setHalfBoxVisibleHeight(height);
    }

    @Override
    public void setBoxLocked(boolean locked) {
        selectionView.lockBox(locked);
    }

    @Override
    public void setSelectionView(SelectionBoxView selectionView) {
        this.selectionView = selectionView;
    }

    @Override
    public void refreshSelectView() {
        selectionView.updateSelectViewVisibility();
    }

    @Override
    public void addSelection(Selection selection) {
        selectionView.addSelection(selection);
    }

    @Override
    public void removeSelection(int position, boolean animate) {
        selectionView.removeSelection(position, animate);
    }
}

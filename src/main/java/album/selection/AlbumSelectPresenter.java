/*
 * Drives an album picker panel that hosts an AlbumSelectFragment inside the activity. attachPanel
 * must run first, because it creates the fragment and sets visible. showPanel, hidePanel,
 * setUiConfig and applyItems all use that fragment. Folder lists arrive through onFoldersLoaded
 * and are appended to the shared folders list, and the first folder's items are shown. A later
 * onFolderSelected swaps in another folder's items. Each time items are applied, applyItems
 * re-marks items that the fragment's view model already records as selected.
 */
package album.selection;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.ui.R;

import com.eltator.vanilla.activity.album.AlbumAdapter;
import com.eltator.vanilla.activity.album.AlbumSelectFragment;
import com.eltator.vanilla.activity.album.bean.Selection;
import com.eltator.vanilla.activity.album.bean.SelectionUIType;
import com.eltator.vanilla.activity.album.bean.album.AlbumFolder;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;

import app.album.listener.AlbumSelectionListener;
import app.album.loader.FolderListCallback;
import app.tordevia.SelectStrategyPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Holds the hosting activity, the panel view, the visibility flag, the hosted fragment and the
 * accumulated folders, and all of its methods share this state.
 */
public class AlbumSelectPresenter implements AlbumFolderCallback, FolderListCallback {
    public AppCompatActivity activity;
    public View anchorView;
    public boolean visible;
    public AlbumSelectFragment selectFragment;
    public List<AlbumFolder> folders = new ArrayList<>();

    public AlbumSelectPresenter(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFolderSelected(AlbumFolder folder) {
        // Delegates to applyItems, so switching folders also restores any selection marks on the
        // new folder's items.
        applyItems(folder.getItems());
    }

    /**
     * Replaces the adapter's whole item list, then restores selection state only where a stored
     * selection still points at the same resource in the same slot.
     */
    public void applyItems(List<IAlbumItem> items) {
        AlbumAdapter albumAdapter = selectFragment.adapter;
        // The list is only refilled when the fragment already has an adapter; the restore loop
        // below still runs either way.
        if (albumAdapter != null) {
            albumAdapter.items.clear();
            albumAdapter.items.addAll(items);
            albumAdapter.notifyDataSetChanged();
        }

        // Restore the selection state of items that are already selected.
        ArrayList<Selection> selectedItemSnapshots = (ArrayList) selectFragment.viewModel.getSelections(false);
        if (!selectedItemSnapshots.isEmpty()) {
            for (Selection selection : selectedItemSnapshots) {
                // Only selections whose page id equals their resource id are restored; all others
                // are skipped.
                if (selection.getPageId().equals(selection.getResourceId())) {
                    AlbumAdapter albumAdapter2 = selectFragment.adapter;
                    // If a matching selection exists while the adapter is still null, this throws
                    // a NullPointerException.
                    Objects.requireNonNull(albumAdapter2);
                    IAlbumItem selectedItem = selection.getSelectedItem();
                    boolean found = false;
                    int horizontalPosition = selection.getHorizontalPosition();
                    // The stored position is checked against the current list, because the new
                    // folder may be shorter. Example: a selection at position 3 is skipped when
                    // the folder has only 2 items.
                    if (horizontalPosition < albumAdapter2.items.size()) {
                        IAlbumItem albumItem = albumAdapter2.items.get(horizontalPosition);
                        // The resource id must also match, so a different item that now sits at
                        // the same slot is not marked.
                        if (selection.getResourceId().equals(albumItem.getResourceId())) {
                            albumItem.setSelected(selectedItem.getSelected());
                            albumItem.setSelectedIndex(selectedItem.getSelectedIndex());
                            found = true;
                        }
                    }
                    if (!found) {
                        continue;
                    }
                    // A payload carrying the view model's mode asks the adapter to partially
                    // rebind only this row instead of redrawing the whole list.
                    selectFragment.adapter.notifyItemChanged(selection.getHorizontalPosition(), new SelectStrategyPayload(selectFragment.viewModel.mode));
                }
            }
        }
    }

    /**
     * Writes straight into the fragment, so it must be called after attachPanel has created
     * selectFragment.
     */
    public void setUiConfig(AlbumSelectionListener selectionListener, SelectionUIType selectionUIType) {
        AlbumSelectFragment fragment = this.selectFragment;
        fragment.selectionChecker = selectionListener;
        fragment.uiType = selectionUIType;
    }

    @Override
    public void notifyDataSetChanged() {
        // Both checks let this be called before the panel or its adapter exists, in which case it
        // does nothing.
        if (this.selectFragment != null &&
                this.selectFragment.adapter != null) {
            this.selectFragment.adapter.
                    notifyDataSetChanged();
        }
    }

    @Override
    public List<AlbumFolder> getFolders() {
        return folders;
    }

    @Override
    public void onFoldersLoaded(List<AlbumFolder> folders) {
        // A null delivery is ignored and leaves the existing folders unchanged.
        if (folders == null) {
            return;
        }
        // Appends rather than replaces, so a second delivery adds its folders to those already
        // held.
        this.folders.addAll(folders);
        // With an empty list nothing is shown; otherwise the first delivered folder's items fill
        // the grid.
        if (folders.size() > 0) {
            applyItems(folders.get(0).getItems());
        }
    }

    public void hidePanel() {
        // Does nothing until attachPanel has set visible. The flag is not cleared here, so
        // showPanel can still run afterwards.
        if (!visible) {
            return;
        }

        FragmentTransaction transaction =
                activity.getSupportFragmentManager().beginTransaction();
        transaction.hide(selectFragment);
        // A plain commit is used here, which throws if the activity has already saved its state.
        transaction.commit();

        // Clears the selected look on the view passed to attachPanel.
        anchorView.setSelected(false);
    }

    /**
     * Creates a fresh fragment on every call and adds it to the container, replacing the reference
     * held in selectFragment.
     */
    public void attachPanel(View panelContainer, boolean onlyOne) {
        visible = true;
        anchorView = panelContainer;
        panelContainer.setVisibility(View.VISIBLE);

        Bundle arguments = new Bundle();
        // The onlyOne flag reaches the fragment only as the ONLY_ONE argument.
        arguments.putBoolean("ONLY_ONE", onlyOne);

        selectFragment = new AlbumSelectFragment();
        selectFragment.setArguments(arguments);

        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, selectFragment);
        transaction.commit();
    }

    /**
     * Returns null until attachPanel has run; otherwise it refreshes the items from the first
     * folder, shows the fragment and returns it.
     */
    public AlbumSelectFragment showPanel() {
        if (!visible) {
            return null;
        }

        if (folders.size() > 0) {
            applyItems(folders.get(0).getItems());
        }

        FragmentTransaction transaction =
                activity.getSupportFragmentManager().beginTransaction();
        transaction.show(selectFragment);
        // Unlike hidePanel, this commit is allowed after the state is saved, so showing the panel
        // late does not throw.
        transaction.commitAllowingStateLoss();

        anchorView.setSelected(true);

        return selectFragment;
    }
}

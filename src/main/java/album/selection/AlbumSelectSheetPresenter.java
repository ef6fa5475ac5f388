/*
 * Panel presenter that starts loading image folders as soon as the panel is attached.
 */
package album.selection;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.album.loader.ImageAlbumLoader;

public class AlbumSelectSheetPresenter extends AlbumSelectPresenter {

    public AlbumSelectSheetPresenter(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public void attachPanel(View panelContainer, boolean onlyOne) {
        super.attachPanel(panelContainer, onlyOne);
        // Runs after the parent has created the fragment, so the loader's later onFoldersLoaded
        // call on this presenter finds selectFragment set.
        new ImageAlbumLoader(activity).loadAsync(this);
    }
}

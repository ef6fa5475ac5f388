/*
 * Reloads the collection screen from page one whenever the observed login value changes; the value
 * itself is never read.
 */
package app.album.fragment.listener;

import androidx.lifecycle.Observer;

import com.eltator.vanilla.activity.album.fragment.RemoteMaterialCollectionFragment;
import com.eltator.vanilla.activity.album.viewmodel.RemoteMaterialCollectionViewModel;

public final class RemoteCollectionLoginObserver implements Observer {

    public final RemoteMaterialCollectionFragment fragment;

    public RemoteCollectionLoginObserver(RemoteMaterialCollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object o) {
        // If the fragment has no presenter yet, the change is dropped.
        if (fragment.presenter != null) {
            RemoteMaterialCollectionViewModel viewModel = fragment.presenter.viewModel;
            viewModel.page = 1;
            // The presenter's loaded flag chooses which list to reload; either way the request
            // starts from page 1, because the page counter is reset first.
            if (fragment.presenter.loaded) {
                viewModel.loadCollection(fragment.presenter.fragment);
            } else {
                viewModel.loadMaterials(fragment.presenter.fragment);
            }
        }
    }
}

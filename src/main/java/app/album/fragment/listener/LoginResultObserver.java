/*
 * Reloads the remote material list from its first page whenever a new login result is observed.
 * The result's content is not read; only the change triggers the reload.
 */
package app.album.fragment.listener;

import androidx.lifecycle.Observer;

import com.eltator.vanilla.activity.album.fragment.RemoteMaterialListFragment;
import com.eltator.vanilla.activity.album.presenter.RemoteMaterialListPresenter;
import com.eltator.vanilla.net.model.sign.LoginResult;

public final class LoginResultObserver implements Observer {
    public final RemoteMaterialListFragment fragment;

    public LoginResultObserver(RemoteMaterialListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        RemoteMaterialListFragment fragment = this.fragment;
        final LoginResult loginResult = (LoginResult) obj;
        RemoteMaterialListPresenter remoteMaterialListPresenter = fragment.presenter;
        // If the fragment has no presenter yet, the event is dropped and nothing is loaded.
        if (remoteMaterialListPresenter != null) {
            // The page is reset before loading, so the list is rebuilt from page 1 rather than
            // appending the next page.
            remoteMaterialListPresenter.viewModel.page = 1;
            remoteMaterialListPresenter.viewModel.loadMaterials(remoteMaterialListPresenter.fragment);
        }
    }
}

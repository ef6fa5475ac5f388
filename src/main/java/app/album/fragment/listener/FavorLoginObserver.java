/*
 * Reacts to login changes on the favorites host: a result with no token switches the state layout
 * to OTHER, and a result with a token asks the view model to load categories.
 */
package app.album.fragment.listener;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.eltator.vanilla.activity.album.fragment.FavorHostFragment;
import com.eltator.vanilla.net.model.sign.LoginResult;

public final class FavorLoginObserver implements Observer {

    public final FavorHostFragment host;

    public FavorLoginObserver(FavorHostFragment host) {
        this.host = host;
    }

    @Override
    public final void onChanged(Object o) {
        String state = ((LoginResult) o).getUserToken();
        // TextUtils.isEmpty treats null and an empty string alike, so a missing token also leads
        // to the OTHER state.
        if (TextUtils.isEmpty(state)) {
            host.stateLayout.setState("OTHER");
        } else {
            host.viewModel.loadCategories(host);
        }
    }
}

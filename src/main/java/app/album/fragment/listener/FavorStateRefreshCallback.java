/*
 * Boolean twin of the favorites-list callback: the returned flag is not inspected, and every
 * result makes the collection fragment run its static toggleCollect.
 */
package app.album.fragment.listener;

import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.vanilla.activity.album.fragment.RemoteMaterialCollectionFragment;

import app.favor.request.FavorRequests;

public class FavorStateRefreshCallback implements FavorRequests.BooleanResultCallback {

    public final RemoteMaterialCollectionFragment fragment;

    public FavorStateRefreshCallback(RemoteMaterialCollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(BaseObjModel<Boolean> data) {
        RemoteMaterialCollectionFragment.toggleCollect(fragment);
    }
}

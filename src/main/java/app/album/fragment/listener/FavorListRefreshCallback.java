/*
 * Favorites-list callback for the collection fragment: onResult ignores the returned data entirely
 * and calls the fragment's static toggleCollect, so any result refreshes the fragment in the same
 * way.
 */
package app.album.fragment.listener;

import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.vanilla.activity.album.bean.FavorMaterialResult;
import com.eltator.vanilla.activity.album.fragment.RemoteMaterialCollectionFragment;

import app.favor.request.FavorRequests;

public class FavorListRefreshCallback implements FavorRequests.FavorListResultCallback {

    public final RemoteMaterialCollectionFragment fragment;

    public FavorListRefreshCallback(RemoteMaterialCollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(BaseObjModel<FavorMaterialResult> data) {
        RemoteMaterialCollectionFragment.toggleCollect(fragment);
    }
}

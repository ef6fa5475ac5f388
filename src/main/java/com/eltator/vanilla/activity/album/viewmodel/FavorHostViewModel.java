/*
 * Loads the favorite categories for a host screen through one chained request. loadCategories
 * first signals loading to view, fetches page 1 of collect categories, unwraps the result list,
 * expands it through FavorCategoryMapper, and ties the stream to the owner's lifecycle. Next
 * values, errors, completion and subscription each go to a separate handler, three of the four
 * built with this model. The model exposes categories, page, listeners and view as public state
 * for those handlers. view must be set before loadCategories runs.
 */
package com.eltator.vanilla.activity.album.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.eltator.library.base.net.response.BaseListModel;
import com.eltator.vanilla.activity.album.bean.MaterialCategoryWrapper;

import app.core.VideoUtils;
import app.network.service.MaterialApi;
import app.album.material.fetch.FavorCategoryMapper;
import app.album.material.fetch.FavorCompleteAction;
import app.album.material.fetch.FavorErrorConsumer;
import app.album.material.fetch.FavorListConsumer;
import app.album.material.fetch.FavorSubscribeLogger;
import album.selection.MaterialCallback;
import app.core.net.ServiceFactory;

import java.util.ArrayList;
import java.util.List;

public class FavorHostViewModel extends AndroidViewModel {

    public int page = 1;
    public final MutableLiveData<List<MaterialCategoryWrapper>> categories = new MutableLiveData<>();
    public List<LoadCallback> listeners = new ArrayList<>();
    public MaterialCallback view;

    public FavorHostViewModel(@NonNull Application application) {
        super(application);
        new MutableLiveData<>();
    }

    @SuppressLint("CheckResult")
    public void loadCategories(LifecycleOwner owner) {
        // The string LOADING is sent through onLoadFailed before any request starts; a null view
        // throws here.
        view.onLoadFailed("LOADING");

        MaterialApi api = ServiceFactory.INSTANCE.create(MaterialApi.class);
        api
            .getCollectCategories(1)
            .map(BaseListModel::getResult)
            .concatMap(new FavorCategoryMapper(this, api))
            .compose(VideoUtils.bindLifecycle(owner))
            .subscribe(
                new FavorListConsumer(this),
                new FavorErrorConsumer(this),
                FavorCompleteAction.INSTANCE,
                new FavorSubscribeLogger(this)
            )
            .isDisposed();
    }

    public interface LoadCallback {
        void onLoaded(int page, int total, int selectedIndex);
    }
}

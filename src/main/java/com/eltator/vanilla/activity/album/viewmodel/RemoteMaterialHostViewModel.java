/*
 * Fetches the list of material zones and publishes it in zones. Load progress goes to the view
 * through onLoadFailed as one of the strings "LOADING", "CONTENT", "EMPTY" or "ERROR". The request
 * is subscribed on a scheduler built from an executor held by AppContext and observed on the
 * Android main thread, so the callbacks and setValue run there. view must be set before loadZones,
 * because the subscribe hook calls it without a null check.
 */
package com.eltator.vanilla.activity.album.viewmodel;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.log.AppLog;
import app.util.store.AppContext;
import app.network.service.MaterialApi;
import album.selection.MaterialCallback;
import app.core.net.ApiFactory;
import app.net.callback.BaseObserver;

import com.eltator.library.base.net.response.BaseListModel;
import com.eltator.library.base.net.response.BaseModel;
import com.eltator.vanilla.activity.album.bean.MaterialZone;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RemoteMaterialHostViewModel extends ViewModel {

    public MutableLiveData<List<MaterialZone>> zones = new MutableLiveData<>();

    public MaterialCallback view;

    /**
     * Each call issues a separate request and keeps no handle to it.
     */
    public void loadZones() {
        ApiFactory.INSTANCE.create(MaterialApi.class).getMaterialZones()
                .subscribeOn(Schedulers.from(AppContext.MainHandlerHolder.INSTANCE.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Disposable disposable = (Disposable) o;
                        // Reports "LOADING" when the subscription starts, before any response
                        // arrives.
                        view.onLoadFailed("LOADING");
                    }
                })
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(BaseModel model) {
                        BaseListModel data = (BaseListModel) model;
                        // A null model, or a view already gone (its fragment clears view), leaves both
                        // the view state and zones unchanged.
                        if (data != null && view != null) {
                            List zones = data.getResult();
                            // A list of three zones gives "CONTENT"; a null or empty list gives
                            // "EMPTY", and that null or empty list is still stored in zones.
                            view.onLoadFailed(zones != null && zones.size() > 0 ? "CONTENT" : "EMPTY");
                            RemoteMaterialHostViewModel.this.zones.setValue(zones);
                        }
                    }

                    @Override
                    public void onFailure(String msg, @Nullable String extra, @Nullable Throwable tr) {
                        // The view is told "ERROR" only while it is set, but the failure message
                        // is logged in every case.
                        if (view != null) view.onLoadFailed("ERROR");
                        AppLog.infoAll("RemoteMaterialHostViewModel", "queryMaterialZone onFailure() ->  msg: " + msg);
                    }
                });
    }
}

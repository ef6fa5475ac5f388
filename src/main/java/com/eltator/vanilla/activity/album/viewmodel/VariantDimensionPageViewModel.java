/*
 * Loads more items for a material category, one page at a time. loadMore uses the current list
 * size to judge whether another page can exist, advances a per-group page counter, and asks the
 * subclass's requestPage for that page. The result is delivered on the Android main thread to a
 * VariantPageLoadConsumer built from this view model, the callback and the wrapper. Subclasses
 * provide both the request and the key that groups the page counters.
 */
package com.eltator.vanilla.activity.album.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.util.store.AppContext;
import app.album.material.fetch.VariantPageLoadConsumer;
import album.selection.MaterialCallback;

import com.eltator.library.base.net.response.PageModel;
import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.bean.MaterialCategoryWrapper;
import com.eltator.vanilla.activity.album.bean.MaterialGroup;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 分页加载的viewmodel
 *
 */
public abstract class VariantDimensionPageViewModel extends AndroidViewModel {

    public final MutableLiveData<MaterialCategoryWrapper> categoryLiveData = new MutableLiveData<>();

    /**
     * Last page number requested for each group key; this class never resets it.
     */
    public Map<String, Integer> pageCounts = new HashMap<>();

    public VariantDimensionPageViewModel(@NonNull Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    public void loadMore(MaterialCategoryWrapper materialCategoryWrapper, MaterialCallback
            materialCallback) {
        // 数量不是整页时说明已没有更多数据
        if (materialCategoryWrapper.getMaterials().size() % 100 != 0) {
            materialCallback.onLoadingChanged(false);
            materialCallback.onLoadStarted();
            return;
        }
        // An empty list passes the size check because 0 % 100 is 0, so it still triggers a
        // request.
        String key = getGroupKey(materialCategoryWrapper.getMaterialGroup());
        // The first call for a key seeds 1, treating page 1 as already loaded, so that call
        // requests page 2 and the next one page 3.
        if (!pageCounts.containsKey(key)) {
            pageCounts.put(getGroupKey(materialCategoryWrapper.getMaterialGroup()), 1);
        }
        int pageNumber = pageCounts.get(key) + 1;
        // The counter advances before the request is made, so it has already moved on however the
        // request turns out.
        pageCounts.put(key, pageNumber);
        int pageSize = 100;
        Observable<PageModel<BaseMaterial>> pageRequest = requestPage(materialCategoryWrapper, pageNumber, pageSize);
        // The request is subscribed on the executor held by AppContext.MainHandlerHolder, and
        // results are observed on the Android main thread.
        pageRequest.subscribeOn(Schedulers.from(AppContext.MainHandlerHolder.INSTANCE.executor)).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new VariantPageLoadConsumer(this, materialCallback,
                materialCategoryWrapper), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }


    /**
     * Builds the request for one page of the wrapper's materials; loadMore passes pageSize as 100,
     * matching its full-page check.
     */
    public abstract Observable<PageModel<BaseMaterial>> requestPage(MaterialCategoryWrapper materialCategoryWrapper, int pageNumber, int pageSize);

    /**
     * Key that selects the page counter in pageCounts; groups with equal keys share one counter.
     */
    public abstract String getGroupKey(MaterialGroup materialGroup);

}

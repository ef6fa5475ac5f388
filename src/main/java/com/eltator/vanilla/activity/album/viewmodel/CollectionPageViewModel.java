/*
 * Page view model for collection materials: requestPage fetches one page of material resources for
 * the wrapper's category id. getGroupKey returns that same category id, so each group is keyed by
 * the value that selects its request.
 */
package com.eltator.vanilla.activity.album.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.eltator.library.base.net.response.PageModel;
import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.bean.MaterialCategoryWrapper;
import com.eltator.vanilla.activity.album.bean.MaterialGroup;

import app.network.service.MaterialApi;
import app.core.net.ServiceFactory;

import io.reactivex.Observable;

public class CollectionPageViewModel extends VariantDimensionPageViewModel {

    public CollectionPageViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public Observable<PageModel<BaseMaterial>> requestPage(MaterialCategoryWrapper wrapper, int page, int pageSize) {
        // A MaterialApi service is obtained from ServiceFactory on every call.
        return ServiceFactory.INSTANCE.create(MaterialApi.class).getMaterialResources(wrapper.getMaterialGroup().getCategoryId(), page, pageSize);
    }

    @Override
    public String getGroupKey(MaterialGroup group) {
        return group.getCategoryId();
    }
}

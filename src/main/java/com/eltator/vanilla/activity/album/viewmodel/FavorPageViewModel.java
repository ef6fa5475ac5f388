/*
 * Page view model for favorites: requestPage fetches one page of collected resources for the
 * group's resource type, and getGroupKey keys each group by that same type.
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

public class FavorPageViewModel extends VariantDimensionPageViewModel {
    public FavorPageViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public Observable<PageModel<BaseMaterial>> requestPage(MaterialCategoryWrapper wrapper, int page, int pageSize) {
        // A MaterialApi service is created through ServiceFactory on each request.
        return ServiceFactory.INSTANCE.create(MaterialApi.class).getCollectResources(wrapper.getMaterialGroup().getResourceType(), page, pageSize);
    }

    @Override
    public String getGroupKey(MaterialGroup group) {
        // The key is String.valueOf of the type, so a numeric type 3 yields the key "3".
        return String.valueOf(group.getResourceType());
    }
}

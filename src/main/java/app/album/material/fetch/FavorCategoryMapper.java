/*
 * Turns a list of MaterialGroup objects into a list of MaterialCategoryWrapper entries for the
 * favor host screen. For each group, apply requests that group's collected resources from the
 * MaterialApi, passing the arguments 1 and 100. Each request gets a FavorGroupLoadConsumer that
 * fills a fresh wrapper and appends it to one shared results list, and request errors are only
 * printed. The list is then wrapped in Observable.just, so the caller receives the same list
 * object that the per-group consumers write to.
 */
package app.album.material.fetch;

import com.eltator.vanilla.activity.album.bean.MaterialCategoryWrapper;
import com.eltator.vanilla.activity.album.bean.MaterialGroup;
import com.eltator.vanilla.activity.album.viewmodel.FavorHostViewModel;

import app.network.service.MaterialApi;

import io.reactivex.Observable;

import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.List;

public final class FavorCategoryMapper implements Function {

    public final FavorHostViewModel viewModel;

    public final MaterialApi repository;

    public FavorCategoryMapper(FavorHostViewModel favorHostViewModel,
                               MaterialApi materialApi) {
        this.viewModel = favorHostViewModel;
        this.repository = materialApi;
    }

    @Override
    public final Object apply(Object obj) {
        ArrayList results = new ArrayList<>();
        // load the first page of every group; groups with records are added to results
        for (MaterialGroup group : (List<MaterialGroup>) obj) {
            // A fresh wrapper per group keeps groups from sharing category state.
            MaterialCategoryWrapper wrapper = new MaterialCategoryWrapper();
            this.repository.getCollectResources(group.getResourceType(), 1, 100)
                .subscribe(new FavorGroupLoadConsumer(this.viewModel, wrapper, group, results),
                    Throwable::printStackTrace, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        }
        return Observable.just(results);
    }
}

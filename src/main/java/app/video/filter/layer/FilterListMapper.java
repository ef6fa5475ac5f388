/*
 * Turns the menu list response into filter categories. Categories without an id are dropped, and
 * each remaining one goes through CategoryMapper with the layer's cache directory.
 */
package app.video.filter.layer;

import com.eltator.library.base.net.response.BaseListModel;
import com.eltator.vanilla.activity.video.menu.layer.filter.FilterLayer;
import com.eltator.vanilla.net.model.filter.FilterMenuResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.List;

public final class FilterListMapper implements Function<BaseListModel<FilterMenuResponse>, List<FilterCategory>> {
    public final FilterLayer layer;

    public FilterListMapper(FilterLayer layer) {
        this.layer = layer;
    }

    @Override
    public final List<FilterCategory> apply(BaseListModel<FilterMenuResponse> model) {
        List<FilterMenuResponse> result = model.getResult();
        File filterDir = layer.cacheDir;
        // A null result gives a null list. The Observable runs over an in-memory list, so
        // blockingGet finishes on the calling thread.
        return result == null ? null
                : Observable.fromIterable(result)
                        .filter(CategoryValidPredicate.INSTANCE)
                        .map(new CategoryMapper(filterDir))
                        .toList()
                        .blockingGet();
    }
}

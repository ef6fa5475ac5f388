/*
 * Builds one FilterCategory from a menu response. It copies the id and name, keeps only the filter
 * details that pass ValidFilterDetailPredicate, and converts each through DetailToFilterMapper,
 * which checks the shared directory for filters already unpacked.
 */
package app.video.filter.layer;

import com.eltator.vanilla.net.model.filter.FilterMenuResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.List;

/**
 * Turns one menu category into FilterCategory with its usable filters.
 */
public final class CategoryMapper implements Function<FilterMenuResponse, FilterCategory> {
    public final File directory;

    public CategoryMapper(File directory) {
        this.directory = directory;
    }

    @Override
    public final FilterCategory apply(FilterMenuResponse detail) {
        // Unboxed into a primitive, so a null category id would throw here; CategoryValidPredicate
        // drops such categories first.
        long categoryId = detail.getCategoryId();
        FilterCategory category = new FilterCategory();
        category.categoryId = categoryId;
        category.categoryName = detail.getCategoryName();
        List<FilterMenuResponse.FilterDetailResponse> filterList = detail.getFilterList();
        long id = category.categoryId;
        // A null filter list stays null and an empty one gives an empty list. The Observable runs
        // over an in-memory list, so blockingGet returns on the calling thread.
        category.filters = filterList == null ? null
                : Observable.fromIterable(filterList)
                        .filter(ValidFilterDetailPredicate.INSTANCE)
                        .map(new DetailToFilterMapper(id, directory))
                        .toList()
                        .blockingGet();
        return category;
    }
}

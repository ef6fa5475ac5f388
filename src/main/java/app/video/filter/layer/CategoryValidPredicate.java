/*
 * Lets through only menu categories with a non-null id, which CategoryMapper needs because it
 * unboxes that id into a long.
 */
package app.video.filter.layer;

import com.eltator.vanilla.net.model.filter.FilterMenuResponse;

import io.reactivex.functions.Predicate;

public final class CategoryValidPredicate implements Predicate<FilterMenuResponse> {
    public static final CategoryValidPredicate INSTANCE = new CategoryValidPredicate();

    @Override
    public final boolean test(FilterMenuResponse filterMenuResponse) {
        return filterMenuResponse.getCategoryId() != null;
    }
}

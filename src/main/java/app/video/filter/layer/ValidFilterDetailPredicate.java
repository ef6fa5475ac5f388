/*
 * Keeps filter details with a non-null id and a UUID that is neither null nor empty, since
 * DetailToFilterMapper uses the UUID as the resource id.
 */
package app.video.filter.layer;

import android.text.TextUtils;

import com.eltator.vanilla.net.model.filter.FilterMenuResponse;

import io.reactivex.functions.Predicate;

public final class ValidFilterDetailPredicate implements Predicate<FilterMenuResponse.FilterDetailResponse> {
    public static final ValidFilterDetailPredicate INSTANCE = new ValidFilterDetailPredicate();

    @Override
    public final boolean test(FilterMenuResponse.FilterDetailResponse detail) {
        return detail.getFilterId() != null && !TextUtils.isEmpty(detail.getUUID());
    }
}

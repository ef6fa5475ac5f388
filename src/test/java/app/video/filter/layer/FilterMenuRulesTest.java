/*
 * Checks the filter menu's rules as RxJava operators. ResponseSuccessChecker runs in doOnNext and
 * turns a non-success response code into an IOException carrying the server's message, which ends
 * the stream. CategoryValidPredicate and ValidFilterDetailPredicate filter out entries without the
 * ids they need. The tests run under Robolectric.
 */
package app.video.filter.layer;

import com.eltator.library.base.net.response.BaseListModel;
import com.eltator.vanilla.net.model.filter.FilterMenuResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The filter menu: a failed /filter/all answer ends the list load; unusable entries are dropped. */
@RunWith(RobolectricTestRunner.class)
public class FilterMenuRulesTest {

    /**
     * Only the code and message are set, because the checker reads nothing else in these tests.
     */
    private static BaseListModel<FilterMenuResponse> answer(String code, String msg) {
        BaseListModel<FilterMenuResponse> model = new BaseListModel<>();
        model.responseCode = code;
        model.responseMsg = msg;
        return model;
    }

    @Test
    public void failedAnswerEndsTheLoadWithTheServerMessage() {
        // Code "1001" makes the checker throw, and doOnNext turns that into the stream's error,
        // with responseMsg as the exception message.
        Observable.just(answer("1001", "server down"))
                .doOnNext(ResponseSuccessChecker.INSTANCE)
                .test()
                .assertError(e -> e instanceof IOException && "server down".equals(e.getMessage()));
        // Code "0000" passes even with a null message, and the single item flows on to completion.
        Observable.just(answer("0000", null))
                .doOnNext(ResponseSuccessChecker.INSTANCE)
                .test()
                .assertValueCount(1)
                .assertComplete();
    }

    @Test
    public void categoriesNeedAnIdAndFiltersAnIdAndUuid() {
        FilterMenuResponse noId = new FilterMenuResponse();
        FilterMenuResponse withId = new FilterMenuResponse();
        withId.setCategoryId(7L);
        // The entry without a category id is dropped, and the one with id 7 is kept.
        List<FilterMenuResponse> kept = Observable.fromIterable(Arrays.asList(noId, withId))
                .filter(CategoryValidPredicate.INSTANCE).toList().blockingGet();
        assertEquals(Arrays.asList(withId), kept);

        FilterMenuResponse.FilterDetailResponse detail = new FilterMenuResponse.FilterDetailResponse();
        detail.setFilterId(3L);
        // An empty UUID is rejected even though the filter id is set.
        detail.setUUID("");
        assertFalse(ValidFilterDetailPredicate.INSTANCE.test(detail));
        detail.setUUID("f3");
        assertTrue(ValidFilterDetailPredicate.INSTANCE.test(detail));
        // A null filter id is rejected even with a non-empty UUID.
        detail.setFilterId(null);
        assertFalse(ValidFilterDetailPredicate.INSTANCE.test(detail));
    }
}

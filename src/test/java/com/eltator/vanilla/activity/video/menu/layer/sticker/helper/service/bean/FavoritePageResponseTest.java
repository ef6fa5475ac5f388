/*
 * Builds FavoritePageResponse objects from a result code and an optional record list, and checks
 * that checkLogin reacts to the token error code and that checkDataList tells a missing or empty
 * result from a filled one.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.exception.EmptyException;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.exception.TokenException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Favourite stickers: a page answer from the favourites service is refused when the sign-in
 * token is bad (code 5111) and counts as empty without records.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritePageResponseTest {

    /**
     * A null record list gives a response with no result object at all; otherwise the result holds
     * the records with their size as the count and "0" as its last argument.
     */
    private static FavoritePageResponse<String> page(String code, List<String> records) {
        return new FavoritePageResponse<>(code, records == null ? null : new FavoritePageResultResponse<>(records.size(), records, "0"));
    }

    @Test
    public void tokenErrorCodeAsksForSignIn() {
        // Code "5111" makes checkLogin throw TokenException, while code "0" returns normally.
        assertThrows(TokenException.class, () -> page("5111", Arrays.asList("a")).checkLogin());
        page("0", Arrays.asList("a")).checkLogin();
    }

    @Test
    public void missingOrEmptyRecordsAreEmptyAndRecordsAreReturned() {
        // A missing result and an empty record list both throw EmptyException; filled records come
        // back equal and in order.
        assertThrows(EmptyException.class, () -> page("0", null).checkDataList());
        assertThrows(EmptyException.class, () -> page("0", Collections.emptyList()).checkDataList());
        assertEquals(Arrays.asList("s1", "s2"), page("0", Arrays.asList("s1", "s2")).checkDataList());
    }
}

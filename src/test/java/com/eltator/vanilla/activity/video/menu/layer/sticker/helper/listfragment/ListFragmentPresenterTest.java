/*
 * Checks the paging rules of ListFragmentPresenter through a stub that counts first-page and
 * next-page requests and keeps the latest success callback in `answer`, so each test answers a
 * request by invoking that callback itself. A recording view turns every callback into an entry of
 * `events`, which lets the tests check the order in which the presenter reports loading, data,
 * errors and the more state. `presenter.view` is set before any request, since the answers are
 * reported to it.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.exception.EmptyException;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import sticker.list.DataCallback;

/**
 * The paging rules of the favourite and sticker lists: one first-page request at a time, an
 * empty first page shown as empty, next pages appended, 12 items a page.
 */
public class ListFragmentPresenterTest {

    /**
     * Stub presenter: the two-callback loadData counts first-page requests and the two-callback
     * loadMore counts next-page requests, and both overwrite `answer`, so only the latest request
     * can be answered through it; hasMore is always true and isEmpty always false.
     */
    static final class Presenter extends ListFragmentPresenter<String> {
        int firstRequests;
        int nextRequests;
        Function1<? super List<String>, Unit> answer;

        @Override
        public void loadData(Function1<? super List<String>, Unit> onSuccess, Function1<? super Throwable, Unit> onFailed) {
            firstRequests++;
            answer = onSuccess;
        }

        @Override
        public void loadMore(Function1<? super List<String>, Unit> onSuccess, Function1<? super Throwable, Unit> onFailed) {
            nextRequests++;
            answer = onSuccess;
        }

        @Override
        public boolean hasMore() {
            return true;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public void updateRange(int start, int end) {
        }
    }

    /**
     * Records onFinish as "loading", data as "data N" with N the list size, more state as "more
     * true" or "more false", and errors as the Throwable itself, all in the order they arrive.
     */
    static final class View implements DataCallback<String> {
        final List<Object> events = new ArrayList<>();

        @Override
        public void onDataLoaded(List<? extends String> data) {
            events.add("data " + data.size());
        }

        @Override
        public void onError(Throwable error) {
            events.add(error);
        }

        @Override
        public void onFinish() {
            events.add("loading");
        }

        @Override
        public void onItemChanged(int position, String item) {
        }

        @Override
        public void onMoreState(boolean hasMore) {
            events.add("more " + hasMore);
        }
    }

    /**
     * Wrapped in an ArrayList because Collections.nCopies returns an immutable list.
     */
    private static List<String> items(int count) {
        return new ArrayList<>(Collections.nCopies(count, "s"));
    }

    @Test
    public void oneFirstPageRequestAtATimeAndAnEmptyPageIsShownAsEmpty() {
        Presenter presenter = new Presenter();
        View view = new View();
        presenter.view = view;

        // Before any page has arrived, two loadMore calls and a refresh together lead to a single
        // loadData call and no next-page request.
        presenter.loadMore();
        presenter.loadMore();
        presenter.refresh();
        assertEquals(1, presenter.firstRequests);
        assertEquals(0, presenter.nextRequests);

        // Answering the first page with an empty list gives "loading" first, an EmptyException at
        // index 2 and "more true" at index 3, the last because the stub's hasMore returns true.
        presenter.answer.invoke(Collections.emptyList());
        assertEquals("loading", view.events.get(0));
        assertTrue(view.events.get(2) instanceof EmptyException);
        assertEquals("more true", view.events.get(3));

        // After the empty page, loadMore asks for a first page again, so the count goes from 1 to
        // 2.
        presenter.loadMore();
        assertEquals(2, presenter.firstRequests);
    }

    @Test
    public void nextPagesAreAppendedTwelveItemsAPage() {
        Presenter presenter = new Presenter();
        View view = new View();
        presenter.view = view;

        // Page counts as asserted here: 1 with no items, 2 after 12 items, and 4 after 25 items.
        assertEquals(1, presenter.getPageCount());
        presenter.loadMore();
        presenter.answer.invoke(items(12));
        assertEquals(2, presenter.getPageCount());

        // The request started by refresh is answered with 13 items, which are appended to the 12
        // already held. The last two events are "data 25" and then "more false", even though the
        // stub's hasMore returns true.
        presenter.refresh();
        presenter.answer.invoke(items(13));
        assertEquals(25, presenter.items.size());
        assertEquals(4, presenter.getPageCount());
        assertEquals("data 25", view.events.get(view.events.size() - 2));
        assertEquals("more false", view.events.get(view.events.size() - 1));
    }

    @Test
    public void aNextPageAnsweredAfterAFirstPageReloadIsDropped() {
        Presenter presenter = new Presenter();
        presenter.view = new View();
        presenter.loadMore();
        presenter.answer.invoke(items(12));

        presenter.refresh();
        // Keeps the callback of the next-page request that refresh started, before the following
        // reload overwrites `answer`.
        Function1<? super List<String>, Unit> nextPage = presenter.answer;
        presenter.loadMore(); // a reload while the next page is on its way
        presenter.answer.invoke(items(12));
        // The stale next-page answer arrives after the reload's 12 items and is dropped, leaving
        // 12 items and 2 pages rather than 24 items.
        nextPage.invoke(items(12));
        assertEquals(12, presenter.items.size());
        assertEquals(2, presenter.getPageCount());
    }
}

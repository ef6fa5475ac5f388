/*
 * Contract a list fragment uses to query paging state, ask for more or fresh data, and update an
 * item range.
 */
package sticker.list;

public interface ListStateCallback {
    boolean hasMore();

    boolean isEmpty();

    void loadMore();

    void refresh();

    void updateRange(int start, int end);
}

/*
 * Receives paged list results: loaded data, errors, completion, an item changed at a position, and
 * whether more remains.
 */
package sticker.list;

import java.util.List;

public interface DataCallback<T> {
    void onDataLoaded(List<? extends T> data);

    void onError(Throwable error);

    void onFinish();

    void onItemChanged(int position, T item);

    void onMoreState(boolean hasMore);
}

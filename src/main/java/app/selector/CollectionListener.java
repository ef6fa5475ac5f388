package app.selector;

import java.util.List;

import i.Metadata;

/**
 * 集合监听，用于数据更新回调
 */
@Metadata
public interface CollectionListener<T> {

    /**
     * Delivers the full list; the other calls report changes one item at a time.
     */
    void setItems(List<? extends T> list);

    void addItem(T item);

    void removeItem(T item);

    void updateItem(T item);
}

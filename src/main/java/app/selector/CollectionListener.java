/*
 * Callback contract for list changes: replace every item, or add, remove or update one item.
 */
package app.selector;

import java.util.List;


/**
 * 集合监听，用于数据更新回调
 */
public interface CollectionListener<T> {

    void setItems(List<? extends T> list);

    void addItem(T item);

    void removeItem(T item);

    void updateItem(T item);
}

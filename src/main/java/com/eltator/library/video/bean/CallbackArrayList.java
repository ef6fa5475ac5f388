/*
 * ArrayList that reports mutations to a Callback given at construction: single-element changes go
 * to onDataChanged and bulk changes go to onDatasChanged. Each override first lets ArrayList do
 * the work and then notifies, so the callback sees the list already changed. The callback runs
 * synchronously, inside the mutating call.
 */
package com.eltator.library.video.bean;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 带数据变化回调的List
 */
final public class CallbackArrayList<T> extends ArrayList<T> {

    private final Callback<T> callback;

    public CallbackArrayList(Callback<T> callback) {
        this.callback = callback;
    }

    /**
     * Notifies unconditionally, since this add either inserts the element or throws.
     */
    @Override
    public void add(int index, T element) {
        super.add(index, element);
        callback.onDataChanged(element);
    }

    @Override
    public boolean add(T element) {
        boolean result = super.add(element);
        if (result) {
            callback.onDataChanged(element);
        }
        return result;
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> elements) {
        boolean result = super.addAll(index, elements);
        if (result) {
            callback.onDatasChanged(elements);
        }
        return result;
    }

    @Override
    public boolean addAll(Collection<? extends T> elements) {
        boolean result = super.addAll(elements);
        if (result) {
            callback.onDatasChanged(elements);
        }
        return result;
    }

    @Override
    public void clear() {
        // Copies the elements before clearing so the callback receives what was removed. It fires
        // even when the list was already empty, passing an empty collection.
        ArrayList<T> array = new ArrayList<>();
        array.addAll(this);
        super.clear();
        callback.onDatasChanged(array);
    }

    /**
     * 因为重写了size()保持接口一致
     */
    public int getSize() {
        return super.size();
    }

    /**
     * Routed through removeAt, so removal by index and removeAt share one notification path.
     */
    @Override
    public final T remove(int index) {
        return removeAt(index);
    }

    @Override
    public boolean remove(Object element) {
        //noinspection SuspiciousMethodCalls
        boolean result = super.remove(element);
        if (result) {
            callback.onDataChanged((T) element);
        }
        return result;
    }

    @Override
    public boolean removeAll(Collection<?> elements) {
        boolean result = super.removeAll(elements);
        if (result) {
            callback.onDatasChanged((Collection<T>) elements);
        }
        return result;
    }

    public T removeAt(int i) {
        // Removing a null element causes no notification.
        T data = super.remove(i);
        if (data != null) {
            callback.onDataChanged(data);
        }
        return data;
    }

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        // The range is copied first because the subList view cannot supply the removed elements
        // once removeRange has run.
        ArrayList<T> array = new ArrayList<>();
        array.addAll(subList(fromIndex, toIndex));

        super.removeRange(fromIndex, toIndex);
        callback.onDatasChanged(array);
    }

    @Override
    public boolean retainAll(Collection<?> elements) {
        boolean result = super.retainAll(elements);
        if (result) {
            callback.onDatasChanged((Collection<T>) elements);
        }
        return result;
    }

    @Override
    public T set(int i, T element) {
        // The callback receives the replaced old element, not the new one, and is skipped when the
        // old slot held null.
        T result = super.set(i, element);
        if (result != null) {
            callback.onDataChanged(result);
        }
        return result;
    }

    public final int size() {
        return getSize();
    }

    public interface Callback<T> {
        /**
         * 单个元素改变
         */
        void onDataChanged(T t);

        /**
         * 多个元素改变
         */
        void onDatasChanged(Collection<? extends T> data);
    }
}

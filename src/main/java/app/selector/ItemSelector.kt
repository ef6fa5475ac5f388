/*
 * Keeps an ordered list of selected SelectItem values and reports each change to the registered
 * CollectionListener callbacks. select(value, extra) wraps the pair, asks the overridable
 * filterSelect and filterUnselect which items to add and which to drop, then applies
 * select(SelectItem) and deselect to each. Those two update the list and send addItem, updateItem
 * or removeItem to every callback. A callback gets the current selection through setItems only
 * when it is first registered. clear drops both the callbacks and the items without sending any
 * notification.
 */
package app.selector

/**
 * 只负责对象的选择/取消，监听接口[CollectionListener]，实际对象为[SelectItem]
 *
 *
 * 1.首次注册监听时，会初始化当时所有已选项。
 * 2.selected为选择，unselected为取消选择。
 */

open class ItemSelector {

    companion object {
        private const val TAG = "AbsItemSelector"
    }

    private val callbacks: MutableList<CollectionListener<SelectItem<Any?>>> = mutableListOf()
    /**
     * Insertion order is kept, and select moves a re-selected item to the end; equality here is
     * SelectItem's data plus extra.
     */
    private val _items: MutableList<SelectItem<Any?>> = mutableListOf()

    fun getItems(): List<SelectItem<Any?>> {
        // Returns a snapshot, so later selections do not change the list the caller holds.
        return _items.toList()
    }

    fun getFirstItemData(): Any? {
        if (_items.isEmpty()) {
            return null
        }
        // Null both when nothing is selected and when the oldest selected item holds null data.
        return _items[0].data
    }

    fun isNotEmpty(): Boolean {
        return _items.isNotEmpty()
    }

    fun isEmpty(): Boolean {
        return _items.isEmpty()
    }

    /**
     * 筛选更新对象
     * @param newSelect SelectItem<Any?>
     * @param currentSelects MutableList<SelectItem<Any?>>
     * @return List<SelectItem<Any?>>
     */
    open fun filterSelect(
        newSelect: SelectItem<Any?>,
        currentSelects: MutableList<SelectItem<Any?>>
    ): List<SelectItem<Any?>> {
        // Default: the only item to select is the new one.
        return listOf(newSelect)
    }

    /**
     * 筛选取消的对象
     * @param newSelect SelectItem<Any?>
     * @param currentSelects MutableList<SelectItem<Any?>>
     * @return MutableList<SelectItem<Any?>>
     */
    open fun filterUnselect(
        newSelect: SelectItem<Any?>,
        currentSelects: MutableList<SelectItem<Any?>>
    ): MutableList<SelectItem<Any?>> {
        // The default drops every other current item, which gives single selection: with [A, B]
        // selected, select(C) selects C and then deselects A and B.
        currentSelects.remove(newSelect)
        return currentSelects
    }

    private fun notifySelected(selectItem: SelectItem<Any?>) {
        callbacks.forEach {
            it.addItem(selectItem)
        }
    }

    private fun notifyUnselected(selectItem: SelectItem<Any?>) {
        callbacks.forEach {
            it.removeItem(selectItem)
        }
    }

    private fun notifyReSelected(selectItem: SelectItem<Any?>) {
        callbacks.forEach {
            it.updateItem(selectItem)
        }
    }

    /**
     * 清空
     */
    open fun clear() {
        callbacks.clear()
        _items.clear()
    }

    /**
     * 是否已经选择
     * @param target SelectItem<Any?>
     * @return Boolean
     */
    open fun isSelected(target: SelectItem<Any?>): Boolean {
        return target in _items
    }

    /**
     * 是否已经选择
     * @param value Any?
     * @param extra Any?
     * @return Boolean
     */
    fun isSelected(value: Any?, extra: Any?): Boolean {
        val temp = SelectItem(value, extra)
        // Finds a match only when both value and extra are equal to a selected item's.
        return isSelected(temp)
    }

    /**
     * 监听接口可以注册多个
     * @param callback CollectionListener<SelectItem<Any?>>
     */
    open fun registerCallback(callback: CollectionListener<SelectItem<Any?>>) {
        // Registering the same callback again moves it to the end of the notification order and
        // does not resend setItems.
        val contains = callbacks.remove(callback)//保证注册监听唯一性
        callbacks.add(callback)
        if (!contains) {
            callback.setItems(_items)
        }
    }

    /**
     * 取消注册接口不影响其他接口监听
     * @param callback CollectionListener<SelectItem<Any?>>
     */
    open fun unregisterCallback(callback: CollectionListener<SelectItem<Any?>>) {
        callbacks.remove(callback)
    }

    /**
     * 单个选择，如果已选择会更新额外信息
     * @param selectItem SelectItem<Any?>
     */
    open fun select(selectItem: SelectItem<Any?>) {
        // remove matches on data and extra, so updateItem is sent only when an equal item was
        // already selected; otherwise addItem is sent.
        val contains = _items.remove(selectItem)//先取消再选择，可能信息不同
        _items.add(selectItem)
        if (contains) {
            notifyReSelected(selectItem)
        } else {
            notifySelected(selectItem)
        }
    }

    /**
     * 单个选择，如果已选择会更新额外信息
     * @param value Any?
     * @param extra Any?
     */
    fun select(value: Any?, extra: Any? = null) {
        val selectItem = SelectItem(value, extra)
        // Both filters get separate copies, so neither sees the other's changes or the list being
        // mutated by the loops below.
        val selects = filterSelect(selectItem, _items.toMutableList())
        val unselects = filterUnselect(selectItem, _items.toMutableList())
        // Selections are applied first, so listeners see the new item added before the old ones
        // are removed.
        for (item in selects) {
            select(item)
        }
        for (item in unselects) {
            deselect(item)
        }
    }

    /**
     * 取消单个选择
     * @param item SelectItem<Any?>
     */
    open fun deselect(item: SelectItem<Any?>) {
        // Items that are not selected are ignored, so no removeItem is sent for them.
        if (_items.remove(item)) {
            notifyUnselected(item)
        }
    }

    /**
     * 取消所有选择
     */
    open fun deselectAll() {
        // Iterates over a copy because deselect removes from _items during the loop.
        val tempList = _items.toList()
        for (item in tempList) {
            deselect(item)
        }
    }
}

/*
 * Holds time spans sorted by inPoint and kept apart from one another: adding merges the new span
 * with every span it overlaps or touches, and removing cuts the span out of those it crosses. Both
 * scans stop at the first span starting past the edited range, which depends on that sort order.
 */
package com.eltator.library.video.bean

class HighlightArea {
    private val highlightList = ArrayList<Item>()

    fun
            /**
             * Returns the live list under a read-only type, not a copy, so callers see later
             * edits.
             */
            getHighlights() = highlightList as List<Item>


    /**
     * Spans that share even an endpoint with add are merged. With (0,10) and (20,30) stored,
     * adding (5,20) leaves the single span (0,30).
     */
    fun addHighlight(add: Item) {
        val interItems = ArrayList<Item>()
        for (item in highlightList) {
            if (item.outPoint < add.inPoint) {
                continue
            } else if (item.inPoint > add.outPoint) {
                break
            } else {
                interItems.add(item)
            }
        }
        highlightList.removeAll(interItems)

        // merge the overlapping items and the new one into a single span
        var min = Long.MAX_VALUE
        var max = Long.MIN_VALUE
        interItems.add(add)
        for (item in interItems) {
            min = Math.min(item.inPoint, min)
            max = Math.max(item.outPoint, max)
        }
        highlightList.add(Item(min, max))
        highlightList.sortWith(Comparator { o1, o2 -> o1.inPoint.compareTo(o2.inPoint) })
    }

    /**
     * Only strict overlap counts, so spans that merely touch remove stay as they are. Crossed
     * spans are dropped and their parts outside remove are put back. (0,10),(20,30) minus (5,25)
     * gives (0,5),(25,30), and (0,10) minus (2,4) gives (0,2),(4,10).
     */
    fun removeHighlight(remove: Item) {
        val list = ArrayList<Item>()
        for (inner in highlightList) {
            if (inner.outPoint <= remove.inPoint) {
                continue
            } else if (inner.inPoint >= remove.outPoint) {
                break
            } else {
                list.add(inner)
            }
        }
        if (list.isEmpty()) {
            return

        }
        highlightList.removeAll(list)

        list.sortWith(Comparator { o1, o2 -> o1.inPoint.compareTo(o2.inPoint) })
        val itemFirst = list[0]
        val itemLast = list[list.size - 1]
        // keep the parts of the first and last items that lie outside the removed span
        if (itemFirst.inPoint < remove.inPoint && remove.inPoint < itemFirst.outPoint) {

            val new = Item(itemFirst.inPoint, remove.inPoint)
            highlightList.add(new)

        }
        if (itemLast.inPoint < remove.outPoint && remove.outPoint < itemLast.outPoint) {
            val new = Item(remove.outPoint, itemLast.outPoint)
            highlightList.add(new)
        }
        highlightList.sortWith(Comparator { o1, o2 -> o1.inPoint.compareTo(o2.inPoint) })
    }


    /**
     * Data class, so removeAll matches items by value.
     */
    data class Item(val inPoint: Long, val outPoint: Long);


}

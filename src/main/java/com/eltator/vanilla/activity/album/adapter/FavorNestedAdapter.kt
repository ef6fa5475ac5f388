/*
 * Drives an outer vertical list in which each row is one material category with its own inner
 * RecyclerView of materials. getItemViewType turns a category's scene type, resource type and
 * material count into a view type, and onCreateViewHolder uses that type to choose the inner
 * adapter, layout manager and spacing decorations. Full binds hand the category to the holder,
 * while payload binds pass the change to the holder or redraw every inner item. Single-material
 * updates go through findHolder to the inner adapter, and syncSelection copies selection flags
 * into the stored material.
 */
package com.eltator.vanilla.activity.album.adapter

import android.content.Context
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.VideoUtils
import app.album.listener.AlbumMaterialListener
import app.album.listener.AlbumSelectionListener
import app.album.click.FavorNestedItemClick
import app.album.click.FavorNestedSpanSizeLookup
import app.album.touch.TouchAreaExpander
import app.tordevia.DefaultSizedHolder
import app.tordevia.PayloadBase
import app.tordevia.SelectStrategyPayload
import app.ui.misc.snap.SnapManager
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.album.bean.MaterialCategoryWrapper
import com.eltator.vanilla.activity.album.bean.Selection
import com.eltator.vanilla.activity.album.bean.SelectionUIType
import com.eltator.vanilla.activity.video.menu.layer.RecyclerItemMarginDecoration
import com.eltator.vanilla.widget.recyclerview.GridLargeHeadSpaceItemDecoration
import com.eltator.vanilla.widget.recyclerview.GridSpaceItemDecoration
import com.eltator.vanilla.widget.recyclerview.VideoItemDecoration

/**
 * viewMode is read only in onCreateViewHolder: value 2 adds 28dp top padding to each row title and
 * hides the description view.
 */
class FavorNestedAdapter(var activity: FragmentActivity, var recyclerView: RecyclerView, var materialCallback: AlbumMaterialListener,
                         var viewMode: Int)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read only when a holder is created, where it becomes the inner adapter's selectionHandler
     * together with selectionUiType, so setting it later does not reach inner adapters already
     * built.
     */
    @JvmField
    var listener: AlbumSelectionListener<RecyclerView.ViewHolder>? = null
    @JvmField
    var selectionUiType: SelectionUIType? = null
    /**
     * Also read only at holder creation, inverted into the inner adapter's selectionHidden flag.
     */
    @JvmField
    var selectionEnabled = false
    /**
     * One entry per outer row, indexed by adapter position; its size also decides the
     * single-category full-width layout in onCreateViewHolder.
     */
    @JvmField
    var categories: MutableList<MaterialCategoryWrapper> = ArrayList()
    /**
     * Keys are "horizontal-vertical" strings as removeItemState builds them.
     */
    @JvmField
    var itemStates: MutableMap<String?, DefaultSizedHolder?> = ArrayMap()

    fun removeItemState(horizontalIndex: Int, verticalIndex: Int) {
        // Indices 3 and 0 give the key "3-0"; removing a missing key leaves the map unchanged.
        val key = "$horizontalIndex-$verticalIndex"
        itemStates.remove(key)
    }

    fun notifyMaterialChanged(categoryIndex: Int, position: Int, payload: SelectStrategyPayload?) {
        // A row with no laid-out holder is skipped here; its materials are drawn from categories
        // when it is next bound.
        val holder = findHolder(categoryIndex) ?: return
        val adapter = holder.materialList.adapter as BaseMaterialAdapter<*>?
        adapter!!.notifyItemChanged(position, payload)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val categoryHolder = holder as AllTypeMaterialHolder
        // An empty payload list falls back to the full bind below via the base class.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            for (i in payloads.indices) {
                val changeInfo = payloads[i]

                // The two type checks are independent, so a payload matching both is handled by
                // both branches.
                if (changeInfo is PayloadBase) {
                    categoryHolder.notifyItemPayload(changeInfo.value, changeInfo)
                }

                // select strategy payload
                if (changeInfo is SelectStrategyPayload) {
                    val parentAdapter = categoryHolder.materialList.adapter as BaseMaterialAdapter<*>?
                    parentAdapter!!.notifyItemRangeChanged(0, parentAdapter.itemCount, changeInfo)
                }
            }
        }
    }

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val categoryHolder = holder as AllTypeMaterialHolder
        val category = categories[position]
        categoryHolder.bind(category)
        // The click handler captures the position at bind time and is replaced on every full bind.
        categoryHolder.descriptionView.setOnClickListener(FavorNestedItemClick(this, position))
    }

    public override fun getItemCount(): Int {
        return categories.size
    }

    /**
     * For example, scene type 1 gives 101 when the resource type is 7 and 1 otherwise; scene type
     * 6 gives 106 for one material, 206 for two, and 6 for any other count; scene type 7 behaves
     * the same with 107, 207 and 7. Any other scene type, such as 3 or 4, is returned unchanged.
     */
    override fun getItemViewType(position: Int): Int {
        val category = categories[position]
        when (category.materialGroup.sceneType) {
            1 -> return if (categories[position].materialGroup.resourceType.toInt() != 7) {
                1
            } else {
                101
            }
            6 -> when (categories[position].materials.size) {
                1 -> return 106
                2 -> return 206
            }
            7 -> when (categories[position].materials.size) {
                1 -> return 107
                2 -> return 207
            }
        }

        return category.materialGroup.sceneType
    }

    /**
     * Holders are reused only within one view type, so everything here depends on the view type
     * plus the adapter state at creation time: viewMode, categories size, listener and
     * selectionEnabled.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.nested_material_category, parent, false)
        val categoryHolder = AllTypeMaterialHolder(view)
        val viewModeEnabled = viewMode == 2

        // Set offset position
        val startMargin = if (viewModeEnabled) parent.resources.getDimension(R.dimen.dp_28).toInt() else 0
        categoryHolder.titleView.setPadding(0, startMargin, 0, 0)
        categoryHolder.descriptionView.visibility = if (viewModeEnabled) View.GONE else View.VISIBLE

        // Set top padding
        if (categories.size <= 1) {
            categoryHolder.container.visibility = View.GONE
            categoryHolder.itemView.setPadding(0, parent.resources.getDimension(R.dimen.dp_12).toInt(), 0, 0)
        }

        // Adjust description expand area size
        val descriptionView = categoryHolder.descriptionView
        val padding = descriptionView.resources.getDimension(R.dimen.dp_12).toInt()
        val touchExpander = descriptionView.parent as View
        // Posted so it runs after layout, when the parent has its size; it widens the
        // description's touch area by 12dp.
        touchExpander.post(TouchAreaExpander(descriptionView, padding, touchExpander))

        // Set Adapter
        val materialList = categoryHolder.materialList
        // Without an item animator, payload notifications on the inner list redraw items with no
        // change animation.
        materialList.itemAnimator = null
        var adapter: BaseMaterialAdapter<*>
        // Kept as a horizontal linear list for view types 1, 101 and 4; the other branches replace
        // it.
        var layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
        val mediumSpace = VideoUtils.appContext.resources.getDimension(R.dimen.dp_16).toInt()
        val smallSpace = VideoUtils.appContext.resources.getDimension(R.dimen.dp_12).toInt()
        val sideSpace = VideoUtils.appContext.resources.getDimension(R.dimen.dp_20).toInt()
        val endPadding = VideoUtils.appContext.resources.getDimension(R.dimen.dp_28).toInt()
        val scrollDecoration = RecyclerItemMarginDecoration(mediumSpace, sideSpace, sideSpace)
        // Same condition as the hidden-container case above, so a lone category uses the
        // full-width layout.
        val fullWidthEnable = categories.size <= 1
        if (viewType == 1) {
            adapter = SquareSingleAdapter(activity, materialCallback, fullWidthEnable)
            materialList.addItemDecoration(scrollDecoration)
        } else if (viewType == 101) {
            adapter = SpecialEffectAdapter(activity, materialCallback, fullWidthEnable)
            materialList.addItemDecoration(scrollDecoration)
        } else if (viewType == 3) {
            adapter = MixAdapter(activity, materialCallback, fullWidthEnable)
            layoutManager = GridLayoutManager(parent.context, 2, LinearLayoutManager.HORIZONTAL, false)
            // Span sizes in this two-row grid come from a lookup built on this outer adapter.
            val spanLookup = FavorNestedSpanSizeLookup(this)
            layoutManager.setSpanSizeLookup(spanLookup)
            materialList.addItemDecoration(GridLargeHeadSpaceItemDecoration(sideSpace, smallSpace, sideSpace))
        } else if (viewType == 4) {
            adapter = FlatRowAdapter(activity, materialCallback, fullWidthEnable)
            materialList.addItemDecoration(scrollDecoration)
        } else if (viewType == 6 || viewType == 106 || viewType == 206) {
            // 106 gives one row, 206 two, and plain 6 three.
            val columns = if (viewType == 106) 1 else if (viewType == 206) 2 else 3
            adapter = MusicAdapter(activity, materialCallback, fullWidthEnable)
            layoutManager = GridLayoutManager(parent.context, columns, LinearLayoutManager.HORIZONTAL, false)
            val spaceItemDecoration = createSpaceDecoration(parent.context, columns, smallSpace,
                    sideSpace, sideSpace, endPadding, false)
            materialList.addItemDecoration(spaceItemDecoration)
            // Adds snapping to the horizontal scroll of this inner list.
            SnapManager.getInstance().HorizontalSnapHelper().attachToRecyclerView(materialList)
        } else if (viewType == 7 || viewType == 107 || viewType == 207) {
            val columns = if (viewType == 107) 1 else if (viewType == 207) 2 else 3
            adapter = CollectionHorizontalAdapter(activity, materialCallback, fullWidthEnable)
            layoutManager = GridLayoutManager(parent.context, columns, LinearLayoutManager.HORIZONTAL, false)
            val spaceItemDecoration = createSpaceDecoration(parent.context, columns, smallSpace,
                    sideSpace, sideSpace, endPadding, false)
            materialList.addItemDecoration(spaceItemDecoration)
            SnapManager.getInstance().HorizontalSnapHelper().attachToRecyclerView(materialList)
        } else {
            // Any view type not matched above falls back to a two-row grid, the only case passing
            // proportional spacing.
            adapter = DoubleRowNewAdapter(activity, materialCallback, fullWidthEnable)
            layoutManager = GridLayoutManager(parent.context, 2, LinearLayoutManager.HORIZONTAL, false)
            val spaceItemDecoration = createSpaceDecoration(parent.context, 2, smallSpace,
                    smallSpace, sideSpace, sideSpace, true)
            materialList.addItemDecoration(spaceItemDecoration)
        }
        if (listener != null) {
            val selectionUiType = selectionUiType
            adapter.selectionHandler = listener
            adapter.uiType = selectionUiType
        }
        // selectionEnabled false makes selectionHidden true.
        adapter.selectionHidden = !selectionEnabled
        materialList.setAdapter(adapter)
        if (fullWidthEnable) {
            // Music and collection types get a single vertical column, every other type three
            // columns.
            val columns = if (viewType == 6 || viewType == 106 || viewType == 206
                    || viewType == 7 || viewType == 107 || viewType == 207) 1 else 3
            val videoItemDecoration = VideoItemDecoration(columns, sideSpace, smallSpace, smallSpace)
            layoutManager = GridLayoutManager(parent.context, columns, LinearLayoutManager.VERTICAL, false)
            // Removing from the last index down keeps the remaining indices valid while every
            // decoration added above is dropped.
            var i = materialList.itemDecorationCount - 1
            while (i >= 0) {
                materialList.removeItemDecorationAt(i)
                i--
            }
            materialList.addItemDecoration(videoItemDecoration)
        }
        // Set after the adapter, so in the full-width case the vertical grid replaces the manager
        // chosen in the branches.
        materialList.setLayoutManager(layoutManager)
        // The inner list does not take part in nested scrolling with the outer list.
        materialList.isNestedScrollingEnabled = false
        return categoryHolder
    }

    /**
     * includeEdge is always true; only the spans, spacings, edge sizes and proportional flag vary
     * between callers.
     */
    fun createSpaceDecoration(context: Context, spanCount: Int, verticalSpace: Int, horizontalSpace: Int,
                              startSpace: Int, endSpace: Int, proportional: Boolean): RecyclerView.ItemDecoration {
        val builder: GridSpaceItemDecoration.Builder = GridSpaceItemDecoration.Builder(context)
        builder.spanCount = spanCount
        builder.verticalSpacing = verticalSpace
        builder.horizontalSpacing = horizontalSpace
        builder.edgeStart = startSpace
        builder.edgeEnd = endSpace
        builder.includeEdge = true
        builder.proportional = proportional
        return builder.build()
    }

    fun findHolder(position: Int): AllTypeMaterialHolder? {
        // Null when no holder for that position is currently laid out; the cast holds because
        // onCreateViewHolder only creates AllTypeMaterialHolder.
        val holderView = recyclerView.findViewHolderForAdapterPosition(position) ?: return null
        val holder = holderView as AllTypeMaterialHolder
        return holder
    }

    /**
     * True when either index is out of range; with two categories, first equal to 2 is invalid,
     * and with five materials, seconds equal to 5 is invalid. The short-circuit check means
     * categories[first] is read only after first is known to be in range.
     */
    fun isInvalidPosition(first: Int, seconds: Int): Boolean {
        return !(first >= 0 && first < categories.size
                && seconds >= 0 && seconds < categories[first].materials.size)
    }

    fun syncSelection(selection: Selection): Boolean {
        val verticalPosition = selection.verticalPosition
        val horizontalPosition = selection.horizontalPosition
        val model = selection.selectedItem
        if (verticalPosition >= categories.size) {
            return false
        }
        val group = categories[verticalPosition].materials
        if (horizontalPosition >= group.size) {
            return false
        }
        val item = group[horizontalPosition]
        // A slot that now holds a material with a different resource id is left unchanged and
        // reported as false.
        if (item!!.albumItem.resourceId != model.resourceId) {
            return false
        }
        // Only the stored flags change here; nothing is notified, so a redraw is up to the caller.
        item.albumItem.selected = model.selected
        item.albumItem.selectedIndex = model.selectedIndex
        return true
    }
}

/*
 * A base fragment for a screen of remote materials, laid out as category rows that each hold a
 * horizontal list of materials. Subclasses supply the adapter, the presenter, the reload logic and
 * the download filter. This base wires the state and refresh layouts once the view exists and
 * forwards pull-to-refresh and load-more to the presenter. It also turns download callbacks, which
 * address an item by vertical (row) and horizontal (column) position, into changes on the adapter.
 * Per-cell progress holders live in the adapter's resourceStates map; they are created on progress
 * and dropped on finish or error.
 */
package com.eltator.vanilla.activity.album.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import app.core.VideoUtils
import app.log.DebugLog
import com.eltator.library.base.net.response.BaseObjModel
import com.eltator.library.video.utils.download.IDownloadItem
import com.eltator.refreshlayout.state.StateLayout
import app.ui.state.DefaultErrorState
import com.eltator.vanilla.R
import app.album.listener.AlbumMaterialListener
import com.eltator.vanilla.activity.album.adapter.AllTypeMaterialAdapter
import com.eltator.vanilla.activity.album.bean.BaseMaterial
import com.eltator.vanilla.activity.album.bean.DownloadTrigger
import com.eltator.vanilla.activity.album.bean.FavorMaterialResult
import com.eltator.vanilla.activity.album.bean.MaterialCategoryWrapper
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem
import g.p.k.i.n0.download.DownloadCallback
import g.p.k.i.n0.download.MaterialFilter
import app.album.fragment.listener.RemoteMaterialRetryClickListener
import g.p.k.i.n0.materialpackage.FavorSucceedToastDialog
import album.selection.MaterialActionListener
import album.selection.MaterialCallback
import com.eltator.vanilla.activity.album.viewmodel.MaterialSelectionViewModel
import com.eltator.vanilla.activity.album.viewmodel.StatisticsViewModel
import app.music.library.list.HotPlaceholderBinder
import app.tordevia.DefaultSizedHolder
import app.tordevia.Payload
import java.util.UUID

abstract class RemoteMaterialFragment
    : Fragment(), MaterialCallback, AlbumMaterialListener, DownloadCallback,
      OnRefreshLoadMoreListener {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    var stateLayout: StateLayout? = null
    var refreshLayout: SmartRefreshLayout? = null

    lateinit var selectionViewModel: MaterialSelectionViewModel
    var favorHelper: FavorSucceedToastDialog? = null

    // A random ID made once per fragment instance. onDownloadFinished compares it with filter.who,
    // and a download whose who differs is finished with DownloadTrigger.PREVIEW instead of its own
    // trigger.
    @JvmField
    val sessionId = UUID.randomUUID().toString()

    // May return null; the download callbacks that can arrive after the view is gone check it
    // before use.
    abstract fun getAdapter(): AllTypeMaterialAdapter?

    abstract fun getPresenter(): MaterialActionListener?

    abstract fun reloadData()

    // Called on every download start. Later callbacks get back a MaterialFilter whose
    // material.resourceId is matched against the item now at the reported position.
    abstract fun createFilter(material: BaseMaterial): MaterialFilter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so fragments of the same activity share one
        // MaterialSelectionViewModel instance.
        selectionViewModel =
            ViewModelProvider(requireActivity()).get(MaterialSelectionViewModel::class.java)
        // The host activity must be an AppCompatActivity; any other host makes this cast throw.
        favorHelper = FavorSucceedToastDialog(requireActivity() as AppCompatActivity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stateLayout = view.findViewById(R.id.material_page_state)
        stateLayout?.setLoadingView(HotPlaceholderBinder())
        // Only the default error view gets the retry listener; a custom error view is left without
        // one.
        if (stateLayout?.errorView is DefaultErrorState) {
            (stateLayout?.errorView as DefaultErrorState).refreshView
                .setOnClickListener(RemoteMaterialRetryClickListener(this))
        }

        refreshLayout = view.findViewById(R.id.refresh_layout)
        // This fragment is both the refresh listener and the load-more listener.
        refreshLayout?.setOnRefreshLoadMoreListener(this)
    }

    fun toggleFavor(
        categoryWrapper: MaterialCategoryWrapper,
        material: BaseMaterial,
        position: Int, model: BaseObjModel<FavorMaterialResult>?
    ) {
        // Flips the local favorite state and adjusts the count to match: state 0 with count 10
        // becomes 1 with 11, and state 1 with 11 becomes 0 with 10.
        material.favorState = if (material.favorState == 0) 1 else 0
        material.favorCount =
            if (material.favorState == 1) (material.favorCount + 1) else (material.favorCount - 1)
        // Finds the row holding the category and passes the column index as the change payload.
        val adapterPosition = getAdapter()!!.categories.indexOf(categoryWrapper)
        getAdapter()!!.notifyItemChanged(adapterPosition, Payload(position))

        // Resource type 4 shows a plain toast when isFavor is set. Other types show the favor
        // dialog toast only after favoriting, and nothing after unfavoriting.
        when {
            material.resourceType == 4 -> {
                if (material.isFavor) {
                    VideoUtils.showToastRes(requireContext(), R.string.favor_success)
                }
            }
            material.favorState == 1 -> {
                favorHelper?.showToast(
                    material.resourceId,
                    material.resourceType,
                    model?.result?.name
                )
            }
        }
    }

    override fun onLoadFailed(state: String) {
        // A late failure after detach leaves the state layout untouched.
        if (isDetached) return
        stateLayout?.setState(state, true)
    }

    override fun onDownloadStart(
        wrapper: MaterialCategoryWrapper?,
        material: BaseMaterial,
        horizontalPosition: Int,
        trigger: DownloadTrigger
    ) {
        // indexOf gives -1 when the wrapper is null or no longer in the list; that value is passed
        // on to the presenter unchanged.
        val verticalPosition = getAdapter()!!.categories.indexOf(wrapper)
        getPresenter()?.startDownload(
            createFilter(material),
            material,
            verticalPosition,
            horizontalPosition,
            trigger
        )
    }

    override fun onDownloadProgress(
        filter: MaterialFilter,
        verticalPosition: Int,
        horizontalPosition: Int,
        currentLength: Int,
        totalLength: Int
    ) {
        DebugLog.log("Crash: $isDetached, $isAdded")
        // Progress can arrive after the view is gone, so a detached fragment or missing adapter
        // ends the call here.
        if (isDetached || getAdapter() == null) return

        val adapter = getAdapter()!!
        val categories = adapter.categories
        if (verticalPosition >= categories.size) {
            return
        }

        val materials = categories[verticalPosition].materials
        if (horizontalPosition >= materials.size) {
            return
        }
        val material = materials[horizontalPosition]
        // The list may have changed since the download began, so progress only applies when the
        // item at this position is still the same resource.
        if (!filter.material.resourceId.equals(material.resourceId)) {
            return
        }

        material.downloadState = IDownloadItem.STATE.DOWNLOADING
        // Progress is an integer percentage. For example, 5000 of 20000 bytes gives 25; a zero or
        // unknown total gives 0.
        material.progress = if (totalLength > 0) (currentLength.toLong() * 100 / totalLength).toInt() else 0
        // Each cell gets one reusable holder under a key such as "2-5" for row 2, column 5. The
        // holder is then sent as the payload for that row.
        val key = "$verticalPosition-$horizontalPosition"
        val state = adapter.resourceStates[key] ?: DefaultSizedHolder(horizontalPosition).also {
            adapter.resourceStates[key] = it
        }
        adapter.notifyItemChanged(verticalPosition, state)
    }

    override fun onDownloadStart(
        url: String,
        filter: MaterialFilter,
        verticalPosition: Int,
        horizontalPosition: Int
    ) {
        // This records the download start in statistics and tells the row holder; it does not
        // mark the item finished. URLs ending in .mkn or .mgc are ignored here and in
        // onDownloadFinished.
        if (!isAdded || isDetached || getAdapter() == null || url.endsWith(".mkn") || url.endsWith(".mgc")) {
            return
        }

        // Drops the callback when the row or column index is past the current list.
        if (verticalPosition >= getAdapter()!!.categories.size) {
            return
        }

        val materials = getAdapter()!!.categories[verticalPosition].materials
        if (horizontalPosition >= materials.size) {
            return
        }
        val wrapper = getAdapter()!!.categories[verticalPosition]
        val statisticsViewModel =
            ViewModelProvider(requireActivity()).get(StatisticsViewModel::class.java)
        // The item is cast to BaseMaterial to read the fields needed for the statistics report.
        val material = wrapper.materials[horizontalPosition] as BaseMaterial
        statisticsViewModel.reportDownloadStart(
            wrapper.materialGroup.categoryName,
            material.resourceId,
            material.resourceName,
            material.resourceType
        )
        // findHolder may return null when the row has no holder. The start is still reported, but
        // no cell is told.
        val holder = getAdapter()!!.findHolder(verticalPosition)
        holder?.startDownload(horizontalPosition)
    }

    override fun onDownloadFinished(
        url: String,
        filter: MaterialFilter,
        verticalPosition: Int,
        horizontalPosition: Int,
        trigger: DownloadTrigger
    ) {
        DebugLog.log("Crash: $isDetached, $isAdded")
        if (!isAdded || isDetached || getAdapter() == null || url.endsWith(".mkn") || url.endsWith(".mgc")) {
            return
        }

        var wrappedTrigger = trigger
        // A download started under another sessionId is finished as a preview, whatever trigger it
        // came with.
        if (!TextUtils.equals(sessionId, filter.who)) {
            wrappedTrigger = DownloadTrigger.PREVIEW
        }

        val adapter = getAdapter()!!
        if (verticalPosition < adapter.categories.size) {
            val materials = adapter.categories[verticalPosition].materials
            if (horizontalPosition < materials.size) {
                val material = materials[horizontalPosition]
                if (filter.material.resourceId.equals(material.resourceId)) {
                    val holder = adapter.findHolder(verticalPosition)
                    // With no row holder, only the item's state is set, and the row will show it
                    // when next bound. Otherwise the holder handles the finish with the chosen
                    // trigger.
                    if (holder == null) {
                        material.downloadState = IDownloadItem.STATE.DOWNLOADED
                    } else {
                        holder.onDownloadFinished(horizontalPosition, wrappedTrigger)
                    }
                    // The finished cell no longer needs a progress holder.
                    adapter.removeResourceState(verticalPosition, horizontalPosition)
                }
            }
        }

        // Report how long the download took
        val statisticsAdapter = getAdapter()!!
        // The position and resourceId are checked again here, so timing is reported only for the
        // matching item.
        val targetMaterial = if (statisticsAdapter.isInvalidPosition(verticalPosition, horizontalPosition)
            || !filter.material.resourceId.equals(
                (statisticsAdapter.categories[verticalPosition].materials[horizontalPosition] as BaseMaterial).resourceId
            )
        ) {
            null
        } else {
            statisticsAdapter.categories[verticalPosition].materials[horizontalPosition] as BaseMaterial
        }
        if (targetMaterial != null) {
            val statisticsViewModel =
                ViewModelProvider(requireActivity()).get(StatisticsViewModel::class.java)
            val entity = statisticsViewModel.getDownload(targetMaterial.resourceId)
            // Nothing is reported when the statistics view model has no download record for this
            // resource. The duration is in seconds, so a record started 2500 ms ago reports 2.5.
            if (entity != null) {
                statisticsViewModel.reportDownloadComplete(
                    entity.tab,
                    entity.subTab,
                    entity.categoryName,
                    targetMaterial.resourceId,
                    targetMaterial.resourceName,
                    targetMaterial.resourceType,
                    (System.currentTimeMillis() - entity.startTime).toDouble() / 1000
                )
            }
        }
    }

    override fun onDownloadError(
        filter: MaterialFilter,
        verticalPosition: Int,
        horizontalPosition: Int
    ) {
        DebugLog.log("$isDetached, $isAdded")
        if (isDetached || getAdapter() == null) {
            return
        }

        val adapter = getAdapter()!!
        val holder = adapter.findHolder(verticalPosition)
        // Without a holder, the item is marked failed and the whole row is refreshed. With a
        // holder, the holder resets that cell itself.
        if (holder == null) {
            if (verticalPosition < adapter.categories.size) {
                val materials = adapter.categories[verticalPosition].materials
                if (horizontalPosition < materials.size) {
                    materials[horizontalPosition].downloadState = IDownloadItem.STATE.DOWNLOAD_FAIL
                }
            }
            adapter.notifyItemChanged(verticalPosition)
        } else {
            holder.resetDownloadState(horizontalPosition)
        }

        // The progress holder is dropped on error, so a retry starts a new one.
        adapter.removeResourceState(verticalPosition, horizontalPosition)
    }

    override fun onLoadStarted() {
        if (isDetached) return
        // Ends the load-more animation on the refresh layout.
        refreshLayout?.finishLoadMore()
    }

    override fun onLoadFinished() {
        if (isDetached) return
        // Ends the pull-to-refresh animation.
        refreshLayout?.finishRefresh()
    }

    override fun onLoadingChanged(enabled: Boolean) {
        if (isDetached) return
        // Turns load-more on or off, so the presenter can stop paging when it has no more to load.
        refreshLayout?.setEnableLoadMore(enabled)
    }

    override fun onItemClick(item: IAlbumItem) {}

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        DebugLog.trace()
        // Load-more is forwarded to the presenter's onClose.
        getPresenter()?.onClose()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        DebugLog.trace()
        // Pull-to-refresh is forwarded to the presenter's refresh.
        getPresenter()?.refresh()
    }

    override fun onDestroyView() {
        // The view references are cleared so the fragment holds no views after its view is
        // destroyed. Later calls that use them through safe calls then do nothing.
        super.onDestroyView()
        stateLayout = null
        refreshLayout = null
    }
}

/*
 * Hosts the album picker, in which image and video presenters show the user's media and a
 * drop-down folder panel lets the user switch folders. When the view is bound, storage permissions
 * are requested through the host BaseActivity with an AlbumInitTask. setupViews reads a type bit
 * mask from the activity intent, builds only the presenters that mask enables and picks one of
 * them as folderProvider, which feeds the folder list and the panel arrow. Item callbacks add or
 * remove Selection objects in the activity-scoped MaterialSelectionViewModel and report each
 * change to StatisticsViewModel. Item presses navigate with a window of selections around the
 * pressed item.
 */
package com.eltator.vanilla.fragment.album

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import g.p.k.cache.CompressCache
import g.p.k.cache.ReverseCache
import album.ui.AlbumBackClickListener
import album.ui.AlbumInitTask
import album.ui.AlbumTabClickListener
import album.ui.AlbumTouchListener
import album.ui.AlbumVideoClickListener
import album.ui.PreDrawHideListener
import app.album.listener.AlbumMaterialListener
import app.album.material.fetch.SelectionCallback
import album.selection.AlbumFolderCallback
import album.selection.AlbumSelectPresenter
import album.selection.VideoAlbumSelectPresenter
import album.selection.AlbumSelectSheetPresenter
import app.videocheck.TaskRunner
import app.video.timeline.build.TimelineBuilder
import app.track.impl.TrackerHub
import app.core.VideoUtils
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.album.FolderAdapter
import com.eltator.vanilla.activity.album.MaterialWarehouseActivity
import com.eltator.vanilla.activity.album.bean.BaseMaterial
import com.eltator.vanilla.activity.album.bean.DownloadTrigger
import com.eltator.vanilla.activity.album.bean.MaterialCategoryWrapper
import com.eltator.vanilla.activity.album.bean.Selection
import com.eltator.vanilla.activity.album.bean.SelectionUIType
import com.eltator.vanilla.activity.album.bean.album.AlbumFolder
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem
import com.eltator.vanilla.activity.album.selection.SelectionNavOb
import com.eltator.vanilla.activity.album.viewmodel.MaterialSelectionViewModel
import com.eltator.vanilla.activity.album.viewmodel.StatisticsViewModel
import com.eltator.vanilla.base.activity.BaseActivity
import com.eltator.vanilla.base.fragment.BaseDataBindingFragment
import com.eltator.vanilla.cache.UHDCompressCache
import com.eltator.vanilla.cache.UHDReverseCache
import com.eltator.vanilla.databinding.ActivityAlbumBinding
import com.eltator.vanilla.ex.AlbumFailException
import com.eltator.vanilla.ex.MaterialSelectionMismatchException
import com.eltator.vanilla.template.activity.UseTemplateReplaceActivity
import java.io.File

open class AlbumFragment : BaseDataBindingFragment<ViewDataBinding>(), AlbumMaterialListener, FolderAdapter.OnFolderClickListener,
    SelectionCallback {
    @JvmField
    var savedBundle: Bundle? = null

    /**
     * Bit mask of the material types to show: 1 for video, 0x10 for image.
     */
    private var selectionMode = 0
    /**
     * Created once in setupViews and refilled from folderProvider each time togglePanel opens the
     * panel.
     */
    private var folderAdapter: FolderAdapter? = null
    @JvmField
    var imageSelectionHelper: AlbumSelectSheetPresenter? = null
    @JvmField
    var videoSelectionHelper: VideoAlbumSelectPresenter? = null
    /**
     * Points at the same object as either imageSelectionHelper or videoSelectionHelper, so
     * onFolderClick can tell which arrow to rotate by an identity check.
     */
    @JvmField
    var folderProvider: AlbumSelectPresenter? = null
    var materialViewModel: MaterialSelectionViewModel? = null
    private var initialized = false
    /**
     * Created in onAttach and registered on the NavController in onItemPressed.
     */
    private var selectionNavListener: SelectionNavOb? = null
    /**
     * Only results with this request code make the folder provider refresh in onActivityResult.
     */
    private val activityResultRequestCode = 1
    open fun requestPermissions(bundle: Bundle?) {
        savedBundle = bundle
        // Only an explicit false skips the request: with no arguments, or no such key, the
        // expression is null or true, and both differ from false. The cast throws
        // ClassCastException when the host is not a BaseActivity.
        if (arguments?.getBoolean("create_request_permission", true) != false) {
            (activity as BaseActivity).requestPermissions(
                AlbumInitTask(this),
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
            )
        }
    }

    fun trackEvent(event: String) {
        // Scoped to the activity, so every caller in the same activity reports to one
        // StatisticsViewModel instance.
        val eventReporter =
            ViewModelProvider(requireActivity())[StatisticsViewModel::class.java]
        eventReporter.selectTheme(event)
    }

    override fun onResume() {
        super.onResume()
        // The presenters exist only after setupViews has run, so the thumbnail message is only
        // scheduled once initialized is true; it goes out 1000 ms after each resume.
        if (initialized) {
            videoSelectionHelper?.thumbHandler?.sendEmptyMessageDelayed(0, 1000)
        }
    }

    override fun onPause() {
        super.onPause()
        if (initialized) {
            videoSelectionHelper
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onItemPreview(selection: Selection) {
    }

    override fun onItemRemoved(selection: Selection) {
    }

    override fun onItemSelected(selection: Selection) {
    }

    override fun onItemDeselected(selection: Selection) {
    }

    override fun onReset() {
    }

    override fun onDone() {
    }

    override fun onItemPressed(
        wrapper: MaterialCategoryWrapper?,
        materials: List<IAlbumItem?>,
        position: Int,
        view: View?,
        what: Int,
        limitVideoDuration: Long
    ) {
        val selections = ArrayList<Selection>()
        // At most 100 items around the clicked one are handed to the preview
        val start = Math.max(0, position - 50)
        // Builds a window of up to 101 items that starts at most 50 before the pressed one. For
        // example, position 120 in 300 items gives start 70 and end 170; position 10 in 30 items
        // gives start 0 and end 29. An empty list gives end -1, so no selections are added.
        val end = Math.min(materials.size - 1, start + 100)
        for (index in start..end) {
            val item = materials[index]
            val selection = Selection(
                item?.resourceId,
                item?.resourceId,
                -1,
                index,
                item
            )
            selection.what = what
            selections.add(selection)
        }
        val bundle = Bundle()
        bundle.putLong("limitVideoDuration", limitVideoDuration)
        // The index is made relative to the window: in the 120-of-300 case it becomes 50, which
        // points at the pressed item inside selections.
        bundle.putInt("position", position - start)
        bundle.putSerializable("selections", selections)
        bundle.putString("source_fragment", "album_fragment")
        runCatching {
            var controller: NavController? = null
            val navListener = selectionNavListener
            // If there is no listener or no view, controller stays null and the !! below throws;
            // runCatching catches that exception and prints it, so nothing is navigated.
            if (navListener != null && view != null) {
                controller = Navigation.findNavController(view)
                // Removing before adding keeps a single registration of the listener when items
                // are pressed more than once.
                controller.removeOnDestinationChangedListener(navListener)
                controller.addOnDestinationChangedListener(navListener)
            }
            // Opens the preview destination with the selections
            controller!!.navigate(2131297494, bundle)
        }.exceptionOrNull()?.printStackTrace()
    }

    override fun onItemSelected(
        wrapper: MaterialCategoryWrapper?,
        item: IAlbumItem?,
        position: Int
    ): Boolean {
        val selection = Selection(
            item!!.resourceId,
            item.resourceId,
            -1,
            position,
            item
        )
        // This callback takes the item out of the shared selection, then records the removal in
        // statistics, with an empty id when resourceId is null. It returns true in every case.
        materialViewModel?.removeSelection(selection, false)
        val statisticsViewModel =
            ViewModelProvider(requireActivity())[StatisticsViewModel::class.java]
        statisticsViewModel.removeMaterial(item.resourceId ?: "")
        statisticsViewModel.reportOptionRemove(
            "", item.resourceId, "",
            item.resourceType, StatisticsViewModel.OperationPosition.LIST
        )
        return true
    }

    override fun onItemDeselected(
        wrapper: MaterialCategoryWrapper?,
        item: IAlbumItem?,
        position: Int
    ): Boolean {
        val selection = Selection(
            item!!.resourceId,
            item.resourceId,
            -1,
            position,
            item
        )
        // A MaterialSelectionMismatchException from the view model shows its message as a toast
        // and returns false, and statistics are then not updated. Any other exception is passed on
        // to the caller.
        try {
            materialViewModel?.addSelection(null, selection)
        } catch (e: MaterialSelectionMismatchException) {
            Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
            return false
        }
        val statisticsViewModel =
            ViewModelProvider(requireActivity())[StatisticsViewModel::class.java]
        statisticsViewModel.addMaterial(
            "", item.resourceId, "",
            StatisticsViewModel.ResourcePosition.LOCAL
        )
        statisticsViewModel.reportOptionChoose(
            "", item.resourceId, "",
            item.resourceType, StatisticsViewModel.OperationPosition.LIST
        )
        return true
    }

    override fun onItemToggled(selection: Selection, position: Int, selected: Boolean) {
    }

    override fun onFolderClick(folder: AlbumFolder?) {
        folderProvider?.onFolderSelected(folder)
        // Passes true when the video presenter supplies the folders, so hidePanel rotates the
        // video arrow back, otherwise the image arrow.
        hidePanel(folderProvider === videoSelectionHelper)
    }

    override fun onItemClick(item: IAlbumItem) {
        // The unsupported-content toast is shown whenever a context exists, whether or not the
        // file exists.
        val context = context
        if (context != null) {
            VideoUtils.showToastRes(context, R.string.content_type_jpg_jpeg_png_is_not_supported)
        }
        val path = File(item.path)
        if (path.exists()) {
            val size = TimelineBuilder.getVideoSizeOnMain(item.path)
            val duration = TimelineBuilder.getVideoDurationOnMain(item.path)
            // Reports the file's path, its two size values joined by a comma (or the text null
            // when no size is returned) and its duration, separated by semicolons, as an
            // AlbumFailException to TrackerHub. Nothing is reported for a missing file.
            val sizeText = if (size == null) "null" else size[0].toString() + "," + size[1]
            TrackerHub.trackError(
                AlbumFailException(item.path + ";" + sizeText + ";" + duration)
            )
        }
    }

    override fun onDownloadStart(
        wrapper: MaterialCategoryWrapper?,
        material: BaseMaterial?,
        position: Int,
        trigger: DownloadTrigger
    ) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == activityResultRequestCode) {
            // Results with other request codes are ignored, and so is this one while no folder
            // provider has been chosen.
            if (folderProvider != null) {
                folderProvider!!.notifyDataSetChanged()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        selectionNavListener = SelectionNavOb(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Activity scope lets this fragment share selections with the host activity and with other
        // fragments in it.
        materialViewModel = ViewModelProvider(requireActivity())[MaterialSelectionViewModel::class.java]
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_album
    }

    override fun onViewBound(binding: ViewDataBinding?, savedInstanceState: Bundle?) {
        // The cast result is discarded; the method goes straight to the permission request with
        // the saved state.
        binding as ActivityAlbumBinding?
        requestPermissions(savedInstanceState)
    }

    fun togglePanel(videos: Boolean) {
        // Does nothing when no binding is present or it is not an ActivityAlbumBinding.
        val binding = binding as ActivityAlbumBinding? ?: return

        // Check if the preview frame is visible. Hide if it is visible and show if it is hidden.
        if (binding.previewFrame.visibility == View.VISIBLE) {
            hidePanel(videos)
        } else {
            binding.previewFrame.visibility = View.VISIBLE
            // The panel starts one list height above its resting place and slides down to 0 over
            // 300 ms.
            binding.previewFrame.translationY =
                (binding.albumRecyclerView.measuredHeight * -1).toFloat()
            binding.previewFrame.animate()
                .translationY(0f)
                .setDuration(300)
                .setInterpolator(DecelerateInterpolator())
                .setListener(null)
                .start()

            if (videos) {
                binding.ivVideoArrow.animate()
                    .rotation(180f)
                    .setInterpolator(DecelerateInterpolator())
                    .setDuration(300)
                    .start()
            } else {
                binding.ivImageArrow.animate()
                    .rotation(180f)
                    .setInterpolator(DecelerateInterpolator())
                    .setDuration(300)
                    .start()
            }
            val folderAdapter = folderAdapter
            if (folderAdapter != null) {
                val folders: List<AlbumFolder>? = folderProvider?.getFolders()
                // Replaces the adapter's folders with the provider's current list each time the
                // panel opens, so folder changes since the last opening appear.
                folderAdapter.folders.clear()
                folderAdapter.folders.addAll(folders!!)
                folderAdapter.notifyDataSetChanged()
            }
        }
    }

    fun hidePanel(videos: Boolean) {
        val binding = binding as ActivityAlbumBinding? ?: return
        // A hidden panel is left alone, so calling this twice starts only one slide.
        if (binding.previewFrame.visibility == View.VISIBLE) {
            binding.previewFrame.animate()
                .translationY((binding.albumRecyclerView.measuredHeight * -1).toFloat())
                .setDuration(300)
                .setInterpolator(DecelerateInterpolator())
                .setListener(PanelHideListener(binding))
                .start()

            if (videos) {
                binding.ivVideoArrow.animate()
                    .rotation(0f)
                    .setInterpolator(DecelerateInterpolator())
                    .setDuration(300)
                    .start()
            } else {
                binding.ivImageArrow.animate()
                    .rotation(0f)
                    .setInterpolator(DecelerateInterpolator())
                    .setDuration(300)
                    .start()
            }
        }
    }

    /**
     * Keeps the binding it is given so it can hide the preview frame after the hide animation
     * ends.
     */
    class PanelHideListener internal constructor(private val binding: ActivityAlbumBinding) :
        AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            binding.previewFrame.visibility = View.GONE
        }
    }

    /**
     * Initializes the image and video selection helpers and the folder list.
     */
    fun setupViews(binding: ActivityAlbumBinding) {
        // The flag is set before any setup, so later calls return at once and the presenters and
        // adapter are built only once per fragment instance.
        if (initialized) return
        initialized = true

        val activity = activity
        if (activity != null) {
            val appCompatActivity = activity as AppCompatActivity
            imageSelectionHelper = AlbumSelectSheetPresenter(appCompatActivity)
            videoSelectionHelper = VideoAlbumSelectPresenter(appCompatActivity)
            appCompatActivity.intent.getBooleanExtra("FOR_RESULT", false)
            // With no TYPE extra the mask defaults to 17, which is 1 or 0x10, so both video and
            // image are enabled.
            selectionMode = appCompatActivity.intent.getIntExtra("TYPE", 17)
            appCompatActivity.intent.getStringExtra("ONLY_ONE_HINT")
            val compressCache = CompressCache.CompressCacheHolder.INSTANCE
            val reverseCache = ReverseCache.ReverseCacheHolder.INSTANCE
            val uhdCompressCache = UHDCompressCache.lazyInstance.value
            UHDReverseCache.getInstance()
            TaskRunner()

            // With the video bit set, the video presenter attaches to the toolbar and reports to
            // this fragment. Its UI config then depends on the host: imported UI for template
            // replacement, or selected-index UI for the warehouse, but for the warehouse only when
            // onlyOne is true.
            if (selectionMode and 1 != 0) {
                videoSelectionHelper?.let {
                    it.attachPanel(binding.toolbarLayout, false)
                    it.selectFragment.selectionListener = this
                }
                if (requireActivity() is UseTemplateReplaceActivity) {
                    videoSelectionHelper?.let {
                        it.setUiConfig(
                            (requireActivity() as UseTemplateReplaceActivity).selectionListener,
                            SelectionUIType.SHOW_IMPORTED_UI
                        )
                    }
                } else if (requireActivity() is MaterialWarehouseActivity) {
                    if ((requireActivity() as MaterialWarehouseActivity).onlyOne) {
                        videoSelectionHelper?.let {
                            it.setUiConfig(
                                (requireActivity() as MaterialWarehouseActivity).helper,
                                SelectionUIType.SHOW_SELECTED_INDEX_UI
                            )
                        }
                    }
                }
            }
            // The image bit does the same for the image presenter, attached to the bottom bar.
            if (selectionMode and 0x10 != 0) {
                imageSelectionHelper?.let {
                    it.attachPanel(binding.bottomBar, false)
                    it.selectFragment.selectionListener = this
                }
                if (requireActivity() is UseTemplateReplaceActivity) {
                    imageSelectionHelper?.let {
                        it.setUiConfig(
                            (requireActivity() as UseTemplateReplaceActivity).selectionListener,
                            SelectionUIType.SHOW_IMPORTED_UI
                        )
                    }
                } else if (requireActivity() is MaterialWarehouseActivity) {
                    if ((requireActivity() as MaterialWarehouseActivity).onlyOne) {
                        imageSelectionHelper?.let {
                            it.setUiConfig(
                                (requireActivity() as MaterialWarehouseActivity).helper,
                                SelectionUIType.SHOW_SELECTED_INDEX_UI
                            )
                        }
                    }
                }
            }
        }
        // The empty container is shown only when the mask is exactly 17, not for 1 or 0x10 alone.
        binding.emptyContainer.visibility =
            if (selectionMode == 17) View.VISIBLE else View.GONE

        // Set initial visibilities
        binding.albumFrame.visibility = View.GONE
        binding.albumFrame.setOnClickListener(AlbumBackClickListener(this))
        // A set video bit wins: a mask of 0x10 makes images the folder provider, while 1 or 17
        // makes videos the provider. The other presenter's panel is hidden.
        if (selectionMode and 1 == 0) {
            folderProvider = imageSelectionHelper
            imageSelectionHelper?.showPanel()
            videoSelectionHelper?.hidePanel()
        } else {
            folderProvider = videoSelectionHelper
            videoSelectionHelper?.showPanel()
            imageSelectionHelper?.hidePanel()
        }

        // Disable item animations
        binding.albumRecyclerView.itemAnimator?.addDuration = 0
        binding.albumRecyclerView.itemAnimator?.changeDuration = 0
        binding.albumRecyclerView.itemAnimator?.moveDuration = 0
        binding.albumRecyclerView.itemAnimator?.removeDuration = 0
        (binding.albumRecyclerView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations =
            false
        binding.albumRecyclerView.layoutManager = LinearLayoutManager(
            activity,
            RecyclerView.VERTICAL,
            false
        )

        // Init a new folder adapter
        folderAdapter = FolderAdapter()
        // Rows report clicks to this fragment, which handles them in onFolderClick.
        binding.albumRecyclerView.isNestedScrollingEnabled = false
        folderAdapter?.listener = this
        binding.albumRecyclerView.adapter = folderAdapter

        // Set listeners
        binding.previewFrame.setOnTouchListener(AlbumTouchListener(this, binding))
        binding.previewFrame.viewTreeObserver.addOnPreDrawListener(
            PreDrawHideListener(
                binding
            )
        )
        binding.toolbarLayout.setOnClickListener(AlbumVideoClickListener(this))
        binding.bottomBar.setOnClickListener(AlbumTabClickListener(this))
        // The folder frame starts hidden.
        binding.folderFrame.visibility = View.GONE
    }

    companion object {
        const val INITIAL_VALUE = 0
    }

}

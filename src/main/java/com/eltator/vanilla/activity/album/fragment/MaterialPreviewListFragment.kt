/*
 * Shows a horizontally paged preview of a list of Selection items, one child fragment per page,
 * built entirely from this fragment's arguments in onViewCreated. The Selections either arrive
 * ready-made or are built from a baseMaterials list plus one PreviewPositionInfo. When they are
 * built that way, page i in both lists is the same item. The adapter chooses a template page or a
 * material page by each Selection's what value and forwards the shared flags to it. A page-change
 * callback tells pages that implement PageVisibilityListener when they become or stop being the
 * current page. onDestroyView drops the adapter and binding, and onDestroy clears the category on
 * the activity-scoped StatisticsViewModel.
 */
package com.eltator.vanilla.activity.album.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.core.VideoUtils
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.album.bean.BaseMaterial
import com.eltator.vanilla.activity.album.bean.PreviewPositionInfo
import com.eltator.vanilla.activity.album.bean.Selection
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem
import com.eltator.vanilla.activity.album.viewmodel.StatisticsViewModel
import com.eltator.vanilla.databinding.FragmentMaterialPreviewlistBinding

class MaterialPreviewListFragment : Fragment() {

    /**
     * Assigned in onViewCreated before the adapter is created. The adapter receives this same
     * list, so the page count follows it.
     */
    lateinit var selections: List<Selection>
    var collection: Selection? = null
    /**
     * Non-null only when the source is not "album_fragment". In that case selections is derived
     * from it, so both lists have equal size and matching indices.
     */
    var baseMaterials: List<BaseMaterial>? = null
    var disableSelect = false
    var position: Int = 0
    lateinit var mSourceFragment: String

    /**
     * Overwritten from the arguments and forwarded only to MaterialPreviewFragment pages, never to
     * template pages.
     */
    var limitVideoDuration: Long = -1L
    var binding: FragmentMaterialPreviewlistBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_material_previewlist, null, false)
        // Fails fast with an exception naming the resource if the inflated layout lacks the pager
        // view.
        val pager = view.findViewById<ViewPager2>(2131297835)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131297835))
        val root = view as ConstraintLayout
        binding = FragmentMaterialPreviewlistBinding(root, pager)
        return root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model is scoped to the activity, so clearing category here is seen by every
        // other user of that activity's StatisticsViewModel.
        val viewModel = ViewModelProvider(requireActivity()).get(StatisticsViewModel::class.java)
        viewModel.category = ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both casts are to non-null types. A missing "position" or "limitVideoDuration" argument
        // therefore throws instead of falling back to a default.
        position = arguments?.get("position") as Int
        limitVideoDuration = arguments?.get("limitVideoDuration") as Long
        mSourceFragment = arguments?.getString("source_fragment", "list_fragment")!!
        disableSelect = arguments?.getBoolean("disableSelect", false)!!
        //如果是媒体库页，里面有baseMaterial
        if (mSourceFragment != "album_fragment") {
            // For every source other than the album, "baseMaterials" is required, since the cast
            // to a non-null List throws when the key is absent.
            baseMaterials = arguments?.getSerializable("baseMaterials") as List<BaseMaterial>
        }
        selections = if (baseMaterials == null) arguments?.get("selections") as MutableList<Selection> else {
            //媒体库页，构造selection
            val info = arguments?.getSerializable("preview_position_info") as PreviewPositionInfo
            // Each material becomes a Selection with the shared zoneId, y and what taken from
            // info, its own list index, and the resourceId of the item. A BaseMaterial is
            // unwrapped to its albumItem first. For example, three materials give indices 0, 1 and
            // 2 with one zoneId.
            baseMaterials!!.mapIndexed { index, iAlbumItem ->
                var item: IAlbumItem = iAlbumItem
                if (item is BaseMaterial) item = item.albumItem
                Selection(info.zoneId, item.resourceId, info.y,  index, item).apply {
                    what = info.what
                }
            }
        }
        // collection is only read for the collection source with selection enabled. Otherwise it
        // stays null and pages receive null.
        if (mSourceFragment == "collection_fragment" && !disableSelect) {
            collection = arguments?.get("collection") as Selection
        }

        binding?.run {
            pager.adapter = MaterialPreviewAdapter(childFragmentManager, viewLifecycleOwner.lifecycle, selections)
            // false jumps straight to the requested page without a scroll animation.
            pager.setCurrentItem(position, false)

            pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // -1 means no page has been selected yet, so the first callback has no previous
                // page to hide.
                var selectedPosition = -1

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    if (selectedPosition >= 0) {
                        // The previous page is hidden before the new one is shown. Swiping from
                        // page 2 to page 3 calls setPageVisible(false) on page 2, then
                        // setPageVisible(true) on page 3. Pages that are not found or do not
                        // implement the listener are skipped.
                        val present = VideoUtils.getPager2Fragment(pager, selectedPosition)
                        if (present != null && present is PageVisibilityListener) {
                            (present as PageVisibilityListener).setPageVisible(false)
                        }
                    }
                    selectedPosition = position

                    val current = VideoUtils.getPager2Fragment(pager, selectedPosition)
                    if (current != null && current is PageVisibilityListener) {
                        (current as PageVisibilityListener).setPageVisible(true)
                    }
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.run {
            // Detaching the adapter and nulling the binding means the fragment holds no views or
            // page adapter once its view is destroyed. onViewCreated rebuilds both.
            pager.adapter = null
        }
        binding = null
    }

    inner class MaterialPreviewAdapter(fragmentManager: FragmentManager,
                                       lifecycle: Lifecycle, private val selections: List<Selection>) : FragmentStateAdapter(fragmentManager, lifecycle) {
        override fun createFragment(position: Int): Fragment {
            // what == 1 selects TemplatePreviewFragment. Any other value selects
            // MaterialPreviewFragment, which additionally receives limitVideoDuration.
            return if (selections[position].what == 1) {
                TemplatePreviewFragment().also {
                    val bundle = Bundle()
                    bundle.putSerializable("selection", selections[position])
                    bundle.putSerializable("collection", collection)
                    // Null for the album source. Otherwise the index is valid, because selections
                    // was built from baseMaterials.
                    bundle.putSerializable("baseMaterial", baseMaterials?.get(position))
                    bundle.putString("source_fragment", mSourceFragment)
                    bundle.putBoolean("disableSelect", disableSelect)
                    it.arguments = bundle
                }
            } else {
                MaterialPreviewFragment().also {
                    val bundle = Bundle()
                    bundle.putSerializable("selection", selections[position])
                    bundle.putSerializable("collection", collection)
                    bundle.putSerializable("baseMaterial", baseMaterials?.get(position))
                    bundle.putString("source_fragment", mSourceFragment)
                    bundle.putBoolean("disableSelect", disableSelect)
                    bundle.putLong("limitVideoDuration", limitVideoDuration)
                    it.arguments = bundle
                }
            }

        }

        override fun getItemCount(): Int {
            return selections.size
        }
    }


    /**
     * Implemented by page fragments that need to know whether they are the current page, for
     * example to start or pause playback.
     */
    interface PageVisibilityListener {
        fun setPageVisible(visible: Boolean)
    }
}

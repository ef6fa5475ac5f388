/*
 * Shows one remote material collection: a collapsing header with cover, author and collect count,
 * a tabbed pager of category pages, and an unlock panel that takes either a code or a share.
 * onCreate reads the navigation arguments, decides whether locking applies and seeds the view
 * model's locked flag from the local lock table. onViewCreated builds the presenter, wires its
 * LiveData observers, fetches the collection info from one of two endpoints, and installs the
 * pager, tab and click listeners. The view-interface methods showCategories and showCollectionInfo
 * then fill the pager and header. A share leaves a pending name that onStop and onResume turn into
 * a delayed direct unlock, and onDestroyView undoes every link that onViewCreated made.
 */
package com.eltator.vanilla.activity.album.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.tabs.TabLayout
import com.eltator.library.base.net.response.BaseObjModel
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.album.adapter.AllTypeMaterialAdapter
import com.eltator.vanilla.activity.album.bean.BaseMaterial
import com.eltator.vanilla.activity.album.bean.FavorMaterialResult
import com.eltator.vanilla.activity.album.bean.MaterialCategoryWrapper
import com.eltator.vanilla.activity.album.bean.MaterialCollectionInfo
import com.eltator.vanilla.activity.album.bean.MaterialGroup
import com.eltator.vanilla.activity.album.bean.Selection
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem
import com.eltator.vanilla.activity.album.presenter.RemoteMaterialCollectionPresenter
import com.eltator.vanilla.activity.album.view.LockedViewManager
import com.eltator.vanilla.activity.album.viewmodel.FavorSyncViewModel
import com.eltator.vanilla.activity.album.viewmodel.RemoteMaterialCollectionViewModel
import com.eltator.vanilla.activity.album.viewmodel.StatisticsViewModel
import app.material.lock.MaterialLockDaoImpl
import com.eltator.vanilla.activity.album.viewmodel.ViewModelHelper
import com.eltator.vanilla.databinding.FragmentRemoteMaterialCollectionBinding
import com.eltator.vanilla.fragment.album.unlock.UnlockSuccessDialog
import com.eltator.vanilla.fragment.album.unlock.adapter.CategoryThumbAdapter
import com.eltator.vanilla.fragment.album.unlock.adapter.MaterialTagAdapter
import com.eltator.vanilla.user.UserDataManager
import com.eltator.vanilla.viewmodel.GlobalViewModel
import app.core.VideoUtils
import app.log.AppLog
import app.clipboard.MiscUtils
import app.core.common.util.ui.touch.PressFeedbackListener
import app.core.net.ServiceFactory
import app.ui.state.FavorEmptyState
import app.tordevia.FormatCountKt.formatCount
import app.ui.misc.RoundShadowDrawable
import app.video.util.observeEvent
import g.p.k.i.n0.download.DefaultMaterialFilter
import g.p.k.i.n0.download.DownloadManager
import g.p.k.i.n0.download.MaterialFilter
import app.album.fragment.listener.BlurBitmapTarget
import app.album.fragment.listener.RemoteCollectionFilterClickListener
import app.album.fragment.listener.RemoteCollectionLockObserver
import app.album.fragment.listener.RemoteCollectionLoginObserver
import app.album.fragment.listener.RemoteCollectionSearchClickListener
import app.album.fragment.listener.RemoteCollectionSortClickListener
import app.album.fragment.listener.RemoteMaterialDownloadClickListener
import app.album.fragment.listener.UnlockSuccessObserver
import app.album.fragment.listener.BackPressClickListener
import album.selection.AudioPreviewPlayer
import album.selection.MaterialActionListener
import album.selection.StatisticsReporter
import app.favor.request.FavorRequests
import app.album.selection.BoxTranslateListener
import app.album.material.fetch.NoopErrorConsumer
import app.album.material.fetch.RemoteCollectionDefaultConsumer
import app.album.material.fetch.RemoteCollectionInfoConsumer
import app.album.material.fetch.SilentErrorConsumer
import app.material.unlock.KeyboardLayoutState
import app.network.service.MaterialApi
import app.track.impl.TrackerHub
import java.util.Objects

/**
 * Suppression covers the unlock button, which reacts through an OnTouchListener
 * (PressFeedbackListener) instead of a click listener.
 */
@SuppressLint("ClickableViewAccessibility")
class RemoteMaterialCollectionFragment : RemoteMaterialFragment(),
    RemoteMaterialCollectionPresenter.IRemoteMaterialCollectionFragment, BoxTranslateListener {

    /**
     * Created in onViewCreated; showCategories dereferences it with !!, so categories must not be
     * delivered before the view exists.
     */
    var pagerAdapter: CollectionGroupPagerAdapter? = null
    /**
     * Bound in onViewCreated and set to null in onDestroyView; only onTranslate checks it for
     * null, while every other use assumes a live view.
     */
    @JvmField
    var binding: FragmentRemoteMaterialCollectionBinding? = null
    /**
     * Built in onViewCreated and set to null at the end of onDestroyView, after its fragment, view
     * model and lock-manager links are cleared.
     */
    @JvmField
    var presenter: RemoteMaterialCollectionPresenter? = null
    /**
     * Scoped to this fragment, so it survives view recreation; created in onCreate only when
     * arguments are present.
     */
    var viewModel: RemoteMaterialCollectionViewModel? = null
    /**
     * Carries only the resource id from the arguments and the favor state mirrored from
     * collectionInfo.collectStatus.
     */
    @JvmField
    var material: BaseMaterial? = null
    @JvmField
    var unlockDialog: UnlockSuccessDialog? = null

    /**
     * Last info passed to showCollectionInfo; toggleCollect changes its status and count in place,
     * and the share and unlock-by-code paths read it.
     */
    var collectionInfo: MaterialCollectionInfo? = null
    var selection: Selection? = null
    /**
     * Set by the shareMaterial callback: an unfinished share fills pendingResumeName, which
     * triggers an unlock on the next onResume; a finished share fills pendingStopName, which
     * onStop turns into needsRefresh.
     */
    var pendingResumeName: String? = null
    var pendingStopName: String? = null

    /**
     * Created once per fragment instance in onViewCreated and registered again on every onResume.
     */
    var callback: OnBackPressedCallback? = null
    var needsRefresh = false
    /**
     * Created in onCreate; onDestroyView detaches its global layout listener from the activity's
     * decor view when one is set.
     */
    lateinit var keyboardHelper: KeyboardLayoutState
    /**
     * True only when the materialLockStatus argument equals 2.
     */
    var needLock = false
    /**
     * Initialized in onAttach; handleFavorAction reports favor operations through it.
     */
    lateinit var shareHelper: StatisticsReporter
    /**
     * Read from the "disableSelect" argument and passed to every page fragment the pager creates.
     */
    var disableSelect = false
    /**
     * Mirrors isFromCreateFavorList; it selects the favor empty state and is copied to the
     * presenter, where it picks the info endpoint and the reload method.
     */
    var showEmptyView = false

    /**
     * A null or empty list leaves the tabs and pages as they are. Example: three categories give
     * four pages, a leading "all" group with id -1 plus the three, with tabs shown; one category
     * gives a single page, no "all" group and hidden tabs.
     */
    override fun showCategories(categories: List<MaterialCategoryWrapper>?) {
        if (categories != null && categories.size > 0) {
            if (categories.size > 1) {
                binding!!.tabLayout.visibility = View.VISIBLE
            } else {
                binding!!.tabLayout.visibility = View.GONE
            }
            val adapter = pagerAdapter!!
            // Clearing first makes a repeated call replace the groups instead of appending; with
            // POSITION_NONE in the adapter, notifyDataSetChanged then rebuilds every page.
            adapter.groups.clear()

            val newGroups = ArrayList<MaterialGroup>()

            for (wrapper in categories) {
                newGroups.add(wrapper.materialGroup)
            }

            // The synthetic "all" group with id -1 is added ahead of the real groups only when
            // there is more than one of them.
            if (newGroups.size > 1) {
                val resources = resources
                val all = MaterialGroup(resources.getString(R.string.app_favor_all_label), -1)
                adapter.groups.add(all)
            }

            adapter.groups.addAll(newGroups)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Stores the info, mirrors its collect status onto material, fills the header texts and
     * images, and then configures the unlock panel when both the presenter and its
     * lockedViewManager exist. The panel part is skipped when the info arrives before
     * onViewCreated has created the manager.
     */
    override fun showCollectionInfo(info: MaterialCollectionInfo) {
        collectionInfo = info
        material!!.setFavorState(info.collectStatus)
        binding!!.collapsingToolbar.title = info.resourceName
        val titleText = binding!!.relativeLayout
        binding!!.countText.text = info.resourceName
        binding!!.titleText.text = info.resourceAuthorName
        updateCollectIcon(info.collectStatus)
        // The collect count goes through formatCount before it is placed into the localized label.
        val actionText = getString(
            R.string.app_favor_remote_collection_collect_label,
            formatCount(info.collectCount.toLong())
        )
        binding!!.actionText.text = actionText
        val subtitle = getString(R.string.app_template_seperator_label, info.materialCount)
        binding!!.subtitleText.text = subtitle

        val headImageView = binding!!.avatarImage
        // Cover thumbnail, cropped and rounded to 8dp corners; the default circle drawable is
        // shown while loading and on failure.
        Glide.with(this).load(info.resourceCoverUrl).placeholder(R.drawable.icon_default_circle)
            .error(R.drawable.icon_default_circle)
            .transform(CenterCrop(), RoundedCorners(resources.getDimension(R.dimen.dp_8).toInt()))
            .into(headImageView)

        val userImageView = binding!!.imageView
        Glide.with(this).load(info.resourceAuthorHeadPortrait)
            .placeholder(R.drawable.icon_default_user).error(R.drawable.icon_default_user)
            .transform(CircleCrop()).into(userImageView)

        val appBarLayout = binding!!.appBarLayout
        // The same cover, loaded as a bitmap, goes to BlurBitmapTarget, which paints the app bar
        // background from it.
        Glide.with(this).asBitmap().load(info.resourceCoverUrl).placeholder(R.drawable.bg_group_cover)
            .into(BlurBitmapTarget(this, appBarLayout))

        val presenter = this.presenter
        val manager = presenter?.lockedViewManager
        if (presenter != null && manager != null) {
            // Unlock type 2 shows the code-entry group and hides the share group; any other value
            // does the reverse.
            if (info.materialUnlockType == 2) {
                manager.layoutBinding.groupCode.visibility = View.VISIBLE
                manager.layoutBinding.groupShare.visibility = View.GONE
            } else {
                manager.layoutBinding.groupCode.visibility = View.GONE
                manager.layoutBinding.groupShare.visibility = View.VISIBLE
            }

            // Card background with a soft shadow, drawn in software so the shadow renders
            val cardView: View = manager.layoutBinding.contentLayout
            val color = ResourcesCompat.getColor(
                manager.context.resources, R.color.white, manager.context.theme
            )
            // Rounded white card with an 8dp corner radius and a 10dp shadow moved 2dp down; dp2px
            // converts each dp value to pixels.
            val shadowDrawable = RoundShadowDrawable.Builder()
                .setBgColor(color)
                .setShapeRadius(VideoUtils.dp2px(8.0f))
                .setShadowColor(Color.parseColor("#1A000000"))
                .setShadowRadius(VideoUtils.dp2px(10.0f))
                .setOffsetX(0)
                .setOffsetY(VideoUtils.dp2px(2.0f))
                .build()
            cardView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            ViewCompat.setBackground(cardView, shadowDrawable)

            manager.layoutBinding.unlockTitleText.text = info.resourceName
            manager.layoutBinding.unlockDescText.text = info.materialUnlockPageCopywriting
            val tagNames = info.tagNames
            // tagNames is one comma-separated string, so "a,b" becomes two tag items; when it is
            // null or empty, the previous adapter stays in place.
            if (tagNames != null && tagNames.isNotEmpty()) {
                val tags = tagNames.split(",").toTypedArray()
                manager.layoutBinding.tagRecyclerView.adapter = MaterialTagAdapter(tags)
            }

            val coversList = info.materialUnlockCoverUrls
            // At most the first five cover URLs are shown: seven URLs give five thumbnails and
            // three give all three. They are copied into a new list, so the adapter holds no
            // subList view of the info's own list.
            if (coversList != null && coversList.isNotEmpty()) {
                val combinedList = ArrayList<String>()
                combinedList.addAll(if (coversList.size > 5) coversList.subList(0, 5) else coversList)
                manager.layoutBinding.coverRecyclerView.adapter = CategoryThumbAdapter(combinedList)
            }
        }
    }

    /**
     * Everything but keyboardHelper depends on the arguments; without them, viewModel, material
     * and selection stay null, and locking is never set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            val remoteCollectionFragmentArgs =
                RemoteMaterialCollectionFragmentArgs.fromBundle(args)
            val resourceId =
                RemoteMaterialCollectionFragmentArgs.fromBundle(args).resourceId
            val fromCreateFavorList =
                remoteCollectionFragmentArgs.isFromCreateFavorList()
            showEmptyView = fromCreateFavorList
            val materialLockStatus =
                RemoteMaterialCollectionFragmentArgs.fromBundle(args).materialLockStatus
            viewModel = ViewModelProvider(this)[RemoteMaterialCollectionViewModel::class.java]
            needLock = materialLockStatus == 2
            AppLog.debug("RemoteMaterialCollectionFragment", "needLock = " + needLock)
            // Only a locked collection observes the empty LiveData, which here carries the locked
            // flag, and the unlock status events.
            if (needLock) {
                viewModel!!.empty.observe(this, RemoteCollectionLockObserver(this))
                val empty: MutableLiveData<Boolean> =
                    viewModel!!.empty
                val unlocker = viewModel!!.materialDao
                val dao = unlocker.lockInfoDao as MaterialLockDaoImpl
                // A title with no row in the lock table stays locked.
                val material: Boolean = dao.findByTitleId(resourceId)?.locked ?: true

                AppLog.debug("db查询数据库", "锁状态: $material")
                // 设置当前解锁状态
                empty.value = material
                // statusMessage is observed as an event keyed by this class's simple name; the
                // cast adapts UnlockSuccessObserver, which also receives the resource id, to
                // Observer<String>.
                @Suppress("UNCHECKED_CAST")
                viewModel!!.statusMessage.observeEvent(
                    this,
                    RemoteMaterialCollectionFragment::class.java.getSimpleName(),
                    UnlockSuccessObserver(this, resourceId) as Observer<String>
                )
            }
            // A fresh BaseMaterial that carries only the resource id; its favor state is filled in
            // later by showCollectionInfo and toggleCollect.
            this.material = BaseMaterial()
            this.material!!.setResourceId(resourceId)
            // Read from the raw bundle key with a default of false, unlike the other values, which
            // come from the generated args class.
            disableSelect = args.getBoolean("disableSelect", false)
            selection = RemoteMaterialCollectionFragmentArgs.fromBundle(args).collection
        }

        // Created whether or not arguments exist, because onDestroyView reads it without a check.
        keyboardHelper = KeyboardLayoutState(requireActivity())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on fragment destruction, not view destruction, so the activity-scoped pack id
        // outlives view recreation on the back stack.
        ViewModelProvider(requireActivity())[StatisticsViewModel::class.java].packSSID = ""
    }

    /**
     * The shared audio preview is stopped first: its listeners are detached before release so no
     * late callbacks arrive, the pending listener gets onComplete so its UI can reset, and both
     * static references are cleared.
     */
    override fun onDestroyView() {
        val player = AudioPreviewPlayer.player
        if (player != null) {
            player.setOnCompletionListener(null)
            player.setOnErrorListener(null)
            player.release()
        }
        AudioPreviewPlayer.player = null
        val listener = AudioPreviewPlayer.listener
        listener?.onComplete()
        AudioPreviewPlayer.listener = null

        super.onDestroyView()
        // The presenter is dereferenced without a check, so this relies on onViewCreated having
        // run for this view.
        val presenter = this.presenter!!
        // The DownloadManager singleton drops the presenter's fragment before that reference is
        // cleared; otherwise the singleton would keep the destroyed fragment.
        DownloadManager.INSTANCE.removeCallback(presenter.fragment)
        // Breaks the view model to presenter to fragment chain so none of them keeps the dead
        // view.
        presenter.viewModel.view = null
        presenter.fragment = null
        presenter.viewModel = null
        val manager = presenter.lockedViewManager
        // Both unlock groups are hidden and the manager is dropped; onViewCreated builds a new one
        // around the next binding.
        if (manager != null) {
            manager.layoutBinding.groupShare.visibility = View.GONE
            manager.layoutBinding.groupCode.visibility = View.GONE
            presenter.lockedViewManager = null
        }
        binding = null
        this.presenter = null
        // The listener sits on the activity's decor view, which outlives this fragment's view, so
        // it must be removed here.
        if (keyboardHelper.layoutListener != null) {
            keyboardHelper.mActivity.window.decorView.viewTreeObserver
                .removeOnGlobalLayoutListener(keyboardHelper.layoutListener)
        }
        // Undoes the addObserver call made in onViewCreated.
        val activityViewModel = selectionViewModel
        if (activityViewModel.observers.contains(this)) {
            activityViewModel.observers.remove(this)
        }
    }


    override fun onResume() {
        super.onResume()
        // Removing and then re-adding registers the callback again on every resume with this
        // fragment as its lifecycle owner, making it the most recently added callback in the
        // dispatcher.
        if (this.callback != null) {
            this.callback!!.remove()
            requireActivity().onBackPressedDispatcher
                .addCallback(this, this.callback!!)
        }
        // Share follow-up: an unfinished share (pendingResumeName) or a finished one (needsRefresh
        // set in onStop) triggers unlockMaterialDirect 200ms later on the root view. Both flags
        // are cleared first, so each share causes exactly one unlock.
        if (pendingResumeName != null || this.needsRefresh) {
            pendingResumeName = null
            this.needsRefresh = false
            binding!!.root.postDelayed(Runnable {
                ViewModelHelper.unlockMaterialDirect(
                    viewModel!!, material!!.resourceId
                )
            }, 200)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        // A share that completed while the app was in the background is turned into needsRefresh,
        // so the next onResume unlocks.
        if (pendingStopName != null) {
            pendingStopName = null
            this.needsRefresh = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout itself is inflated in onCreateView; here it is only bound.
        binding = FragmentRemoteMaterialCollectionBinding.bind(view)
        // Adds this fragment to the selection view model's observers; onDestroyView removes it
        // again.
        val synchronizeViewModel = selectionViewModel
        synchronizeViewModel.addObserver(this)

        if (showEmptyView) {
            stateLayout?.setEmptyView(FavorEmptyState())
        }

        view.postDelayed(Runnable { }, 300)

        // The presenter must exist before the observers and the lock manager below are attached to
        // it.
        presenter = RemoteMaterialCollectionPresenter(
            this, viewModel, material, this
        )

        val currentPresenter = presenter!!
        currentPresenter.fromCreateFavorList = showEmptyView
        // The observers use the view lifecycle owner, so they stop when the view is destroyed and
        // not only when the fragment is.
        currentPresenter.viewModel.categories
            .observe(getViewLifecycleOwner(), currentPresenter.categoriesObserver)
        currentPresenter.viewModel.collectionInfo
            .observe(getViewLifecycleOwner(), currentPresenter.collectionInfoObserver)
        currentPresenter.viewModel.loading
            .observe(getViewLifecycleOwner(), currentPresenter.loadingObserver)

        // Load the collection details, from the favor list or the regular list
        val collectionViewModel = presenter!!.viewModel
        val owner = presenter!!.fragment
        // The favor-list path asks getCollectPackageInfo and the regular path asks
        // getMaterialResourceInfo, each with its own consumer and an error consumer that shows
        // nothing. Each subscription is bound to the fragment's lifecycle and also added to the
        // view model's disposables.
        if (collectionViewModel.material != null) {
            val materialApi = ServiceFactory.instance.create(MaterialApi::class.java)
            if (presenter!!.fromCreateFavorList) {
                collectionViewModel.disposables.add(
                    materialApi.getCollectPackageInfo(collectionViewModel.material.resourceId)
                        .compose(VideoUtils.bindLifecycle(owner))
                        .subscribe(
                            RemoteCollectionInfoConsumer(collectionViewModel),
                            NoopErrorConsumer.INSTANCE
                        )
                )
            } else {
                collectionViewModel.disposables.add(
                    materialApi.getMaterialResourceInfo(collectionViewModel.material.resourceId)
                        .compose(VideoUtils.bindLifecycle(owner))
                        .subscribe(
                            RemoteCollectionDefaultConsumer(collectionViewModel),
                            SilentErrorConsumer.INSTANCE
                        )
                )
            }
        }

        val currentBinding = binding
        // showCollectionInfo configures the unlock panel only once this manager exists.
        if (currentBinding != null) {
            presenter!!.lockedViewManager = LockedViewManager(currentBinding)
        }
        // Created only once, so a view recreated from the back stack reuses the same callback;
        // registration happens in onResume.
        if (callback == null) {
            callback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    AppLog.debug("RemoteMaterialCollectionFragment", "handleOnBackPressed")
                    Navigation.findNavController(requireView()).navigateUp()
                    requireActivity()
                }
            }
        }

        GlobalViewModel.getInstance().getLoginResultLiveData()
            .observe(getViewLifecycleOwner(), RemoteCollectionLoginObserver(this))

        // Pages live in the child fragment manager, so they belong to this fragment; the tab
        // layout then takes its titles from getPageTitle.
        pagerAdapter = CollectionGroupPagerAdapter(childFragmentManager)
        binding!!.viewPager.setAdapter(pagerAdapter)
        binding!!.viewPager.setOffscreenPageLimit(1)
        binding!!.tabLayout.setupWithViewPager(binding!!.viewPager)

        // Bolds the selected tab's text and restores the normal typeface when it is deselected.
        // The tab strip is child 0 of the TabLayout, and each tab view sits in that strip at the
        // tab's position.
        binding!!.tabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val mTabStrip =
                    binding!!.tabLayout.getChildAt(0) as ViewGroup
                val mTabView =
                    mTabStrip.getChildAt(tab.getPosition()) as ViewGroup
                for (i in 0 until mTabView.childCount) {
                    val view = mTabView.getChildAt(i)
                    if (view is TextView) {
                        view.typeface = Typeface.DEFAULT_BOLD
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val mTabStrip =
                    binding!!.tabLayout.getChildAt(0) as ViewGroup
                val mTabView =
                    mTabStrip.getChildAt(tab.getPosition()) as ViewGroup
                for (i in 0 until mTabView.childCount) {
                    val view = mTabView.getChildAt(i)
                    if (view is TextView) {
                        view.typeface = Typeface.DEFAULT
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // backImage also shows the collect icon that updateCollectIcon sets.
        binding!!.backImage.setOnClickListener(RemoteMaterialDownloadClickListener(this))

        binding!!.toolbar.setNavigationOnClickListener(BackPressClickListener(this))

        // The unlock button is enabled as soon as the field holds any character, even only spaces;
        // trimming happens only on press.
        binding!!.enterUnlockBinding.codeEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                binding!!.enterUnlockBinding.unlockButton.setEnabled(s.length > 0)
            }
        })
        // On press: the keyboard is hidden, the press is dropped when there is no view model, then
        // the trimmed code is tracked and sent with the resource id. collectionInfo must already
        // be loaded, because it is dereferenced without a check.
        binding!!.enterUnlockBinding.unlockButton.setOnTouchListener(object : PressFeedbackListener() {
            override fun performPress(view: View) {
                MiscUtils.hideKeyboard(requireContext(), binding!!.root)

                if (viewModel == null) {
                    return
                }

                // The predicate trims spaces and control characters at both ends, so "  ab12 "
                // becomes "ab12".
                val code =
                    binding!!.enterUnlockBinding.codeEditText.text.toString().trim { it <= ' ' }
                val resourceName = collectionInfo!!.resourceName

                val sensorsData = HashMap<String, String?>()

                sensorsData["keyword"] = code
                sensorsData["source"] = "clickMedia"

                if (Objects.equals("clickMedia", "clickMedia")) {
                    sensorsData["channel"] = resourceName
                }

                TrackerHub.getInstance().trackValues("Media_Keyword_Unlock_Click", sensorsData)

                ViewModelHelper.unlockMaterialByCode(
                    viewModel!!, material!!.resourceId, code
                )
            }
        })
        binding!!.enterUnlockBinding.filterButton.setOnClickListener(
            RemoteCollectionFilterClickListener(
                this
            )
        )
        binding!!.enterUnlockBinding.sortButton.setOnClickListener(
            RemoteCollectionSortClickListener(
                this
            )
        )
        binding!!.enterUnlockBinding.searchButton.setOnClickListener(
            RemoteCollectionSearchClickListener(
                this
            )
        )

        binding!!.transitionView.show()
    }

    /**
     * Pairs with accepts, which takes only DefaultMaterialFilter instances, so filters made here
     * are always accepted.
     */
    override fun createFilter(material: BaseMaterial): MaterialFilter {
        return DefaultMaterialFilter(material, this.sessionId)
    }

    /**
     * Uses the same branch as the first fetch: loadCollection for the favor-list path,
     * loadMaterials otherwise.
     */
    override fun reloadData() {
        val presenter = this.presenter!!
        if (presenter.fromCreateFavorList) {
            presenter.viewModel.loadCollection(presenter.fragment)
        } else {
            presenter.viewModel.loadMaterials(presenter.fragment)
        }
    }

    /**
     * Returns silently when no info or no share URL is loaded. Example: a share reported as not
     * done sets pendingResumeName, which makes the next onResume unlock; a done share sets
     * pendingStopName, which goes through onStop first.
     */
    fun shareMaterial(view: View, verticalPosition: Int) {
        if (this.collectionInfo == null || this.collectionInfo!!.materialShareUrl == null) {
            return
        }

        ViewModelHelper.share(
            viewModel!!,
            view,
            collectionInfo!!.materialShareUrl,
            collectionInfo!!.resourceCoverUrl,
            verticalPosition
        ) { shared: Boolean ->
            if (!shared) {
                pendingResumeName = collectionInfo!!.resourceName
            } else {
                pendingStopName = collectionInfo!!.resourceName
            }
            null
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The reporter needs the activity, so it is created once the fragment is attached.
        shareHelper = StatisticsReporter(requireActivity(), this)
    }

    override fun onItemSelected(
        category: MaterialCategoryWrapper, item: IAlbumItem, position: Int
    ): Boolean {
        return false
    }

    override fun onItemDeselected(
        category: MaterialCategoryWrapper, item: IAlbumItem, position: Int
    ): Boolean {
        return false
    }

    override fun accepts(filter: MaterialFilter): Boolean {
        if (filter !is DefaultMaterialFilter) {
            return false
        }

        return true
    }

    /**
     * Inflation only; binding and all wiring happen in onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_remote_material_collection, container, false)
    }


    override fun onItemPressed(
        category: MaterialCategoryWrapper, data: List<IAlbumItem?>?, position: Int,
        itemView: View?, mediaType: Int, previewType: Long
    ) {
    }

    override fun onItemClick(item: IAlbumItem) {
    }

    /**
     * 处理最爱操作（添加/移除）
     */
    private fun handleFavorAction(wrapper: MaterialCategoryWrapper, material: BaseMaterial, position: Int) {
        // Nothing is sent when requireLogin returns false.
        if (!UserDataManager.requireLogin(requireActivity())) {
            return
        }
        // A boolean result toggles the favor state without a result model.
        val resultCallback = object : FavorRequests.BooleanResultCallback {
            override fun onResult(model: BaseObjModel<Boolean>) {
                toggleFavor(wrapper, material, position, null)
            }
        }
        // A favor-list result first saves the returned favor package, then toggles the favor state
        // and passes the model along.
        val favorCallback = object : FavorRequests.FavorListResultCallback {
            override fun onResult(model: BaseObjModel<FavorMaterialResult>) {
                app.video.util.VideoUtils.saveFavorPackage(requireActivity(), model.result)
                toggleFavor(wrapper, material, position, model)
            }
        }
        // Each of the two callbacks fills two parameter slots, and the operation is reported with
        // the category name and the LIST position.
        shareHelper.reportOperation(
            material,
            favorCallback,
            favorCallback,
            resultCallback,
            resultCallback,
            wrapper.materialGroup.categoryName,
            StatisticsViewModel.OperationPosition.LIST
        )
    }


    override fun onPageChanged(position: Int) {
    }

    /**
     * Routes a material click to the favor add or remove flow, keeping the vertical position for
     * the toggle.
     */
    override fun onMaterialClick(
        wrapper: MaterialCategoryWrapper,
        material: BaseMaterial,
        verticalPosition: Int
    ) {
        handleFavorAction(wrapper, material, verticalPosition)
    }


    override fun getAdapter(): AllTypeMaterialAdapter? {
        return null
    }


    override fun setArguments(arguments: Bundle?) {
        super.setArguments(arguments)
    }

    /**
     * Null before onViewCreated and after onDestroyView.
     */
    override fun getPresenter(): MaterialActionListener? {
        return this.presenter
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed; groups is the
     * backing list that showCategories replaces.
     */
    inner class CollectionGroupPagerAdapter(manager: FragmentManager) :
        FragmentStatePagerAdapter(manager!!, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        val groups: MutableList<MaterialGroup> = ArrayList<MaterialGroup>()
        /**
         * Each page is a fresh RemoteCollectionPageFragment holding the collection's resource id,
         * the selection, its group and its tab position. Example: with several categories,
         * position 0 receives the "all" group with id -1.
         */
        override fun getItem(position: Int): Fragment {
            val argument = material!!.resourceId
            val iid = selection
            val materialGroup = this.groups[position]
            val fragment: Fragment = RemoteCollectionPageFragment()
            val bundle = Bundle()
            bundle.putString("favor_page_id", argument)
            bundle.putSerializable("page_collection", iid)
            bundle.putSerializable("material_group", materialGroup)
            bundle.putInt("tab_position", position)
            bundle.putBoolean("disable_select", disableSelect)
            fragment.arguments = bundle
            return fragment
        }

        override fun getCount(): Int {
            return this.groups.size
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged recreate every page, so a replaced group list
         * is always shown.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return this.groups[position].categoryName
        }
    }

    /**
     * After the base class handles the failure, the transition overlay shown at the end of
     * onViewCreated is dismissed unless the id compares to the "LOADING" marker.
     */
    override fun onLoadFailed(resourceId: String) {
        super.onLoadFailed(resourceId)
        if (resourceId !== "LOADING") {
            binding!!.transitionView.dismiss()
        }
    }

    /**
     * The padding uses only the span between the two bounds and ignores offset, so 120 and 40 give
     * 80px. The null check covers calls that arrive after the view is gone.
     */
    override fun onTranslate(minBottom: Float, maxBottom: Float, offset: Float) {
        if (binding == null) {
            return
        }
        val paddingBottom = (maxBottom - minBottom).toInt()
        binding!!.viewPager.setPadding(0, 0, 0, paddingBottom)
    }

    companion object {
        const val INITIAL_POSITION = 0

        /**
         * Flips the collect state, moves the count by one, shows a toast only when adding, mirrors
         * the state onto material and notifies listeners through the activity-scoped
         * FavorSyncViewModel. Example: status 0 with count 9 becomes 1 with 10 and a toast.
         * collectionInfo and selection must both be set.
         */
        @JvmStatic
        fun toggleCollect(fragment: RemoteMaterialCollectionFragment) {
            val info = fragment.collectionInfo
            // 0 becomes 1, and any other value becomes 0.
            info!!.collectStatus = if (info.collectStatus == 0) 1 else 0
            fragment.updateCollectIcon(fragment.collectionInfo!!.collectStatus)

            if (fragment.collectionInfo!!.collectStatus == 1) {
                fragment.collectionInfo!!.collectCount =
                    fragment.collectionInfo!!.collectCount + 1
            } else {
                fragment.collectionInfo!!.collectCount =
                    fragment.collectionInfo!!.collectCount - 1
            }

            if (fragment.collectionInfo!!.collectStatus == 1) {
                VideoUtils.showToastRes(
                    fragment.requireContext(),
                    R.string.app_favor_material_add_to_favor_success_toast
                )
            }
            // Activity scope lets other screens in the same activity receive the change for the
            // selection's page and positions.
            val synchronizeViewModel: FavorSyncViewModel = ViewModelProvider(
                fragment.requireActivity()
            )[FavorSyncViewModel::class.java]
            fragment.material!!.setFavorState(fragment.collectionInfo!!.collectStatus)
            val selection = fragment.selection
            synchronizeViewModel.notifyListeners(
                selection!!.getPageId(),
                selection.verticalPosition,
                selection.horizontalPosition,
                fragment.material
            )
        }
    }

    /**
     * Status 0 shows the uncollected drawable and any other value shows the collected one; binding
     * is dereferenced without a check, so it works only while the view exists.
     */
    fun updateCollectIcon(status: Int) { //收藏
        binding!!.backImage.setBackground(
            resources.getDrawable(
                if (status == 0) R.drawable.collect_material_false else R.drawable.collect_material_true
            )
        )
    }
}

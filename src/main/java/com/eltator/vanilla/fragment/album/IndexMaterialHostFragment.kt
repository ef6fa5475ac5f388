/*
 * Hosts the home material screen, a tab strip over a three-page pager behind a policy layout.
 * onAttach registers the fragment as a selection observer and onDetach removes it, while onStart
 * opens a statistics session and onStop reports the exit. setupTabs builds the tabs, listener and
 * adapter; it runs from onViewCreated and again on each policy result event, so it drops earlier
 * tabs and listeners before adding new ones. Box translation callbacks set the pager's bottom
 * padding, and tab changes recolour the tab text and report the tab to statistics.
 */
package com.eltator.vanilla.fragment.album

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.core.AppUtils
import app.main.PrivacyPopup
import app.upgrade.ui.RoundProgressDrawable
import app.video.util.observeEventWithFunction
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.album.MaterialWarehouseActivity
import com.eltator.vanilla.activity.album.fragment.FavorHostFragment
import com.eltator.vanilla.activity.album.fragment.RemoteMaterialHostFragment
import com.eltator.vanilla.activity.album.viewmodel.MaterialSelectionViewModel
import com.eltator.vanilla.activity.album.viewmodel.StatisticsViewModel
import com.eltator.vanilla.base.fragment.BaseDataBindingFragment
import com.eltator.vanilla.databinding.FragmentIndexMaterialhostBinding
import com.eltator.vanilla.fragment.album.viewmodel.IndexMaterialSharedViewModel
import com.eltator.vanilla.viewmodel.GlobalViewModel
import album.ui.ActiveCodeClickListener
import album.ui.IndexMaterialClickListener
import album.ui.ZoneTypeObserver
import app.album.selection.BoxTranslateListener
import kotlin.math.roundToInt
import net.lucode.hackware.magicindicator.buildins.UIUtil

class IndexMaterialHostFragment : BaseDataBindingFragment<ViewDataBinding>(), BoxTranslateListener {
    /**
     * Resolved at construction from the application-wide store owner, so all users of that owner
     * and factory share one instance; it supplies the policy flag and the policy result events.
     */
    val globalViewModel: GlobalViewModel = ViewModelProvider(
        AppUtils.applicationStoreOwner,
        AppUtils.modelFactory
    ).get(GlobalViewModel::class.java)

    /**
     * Assigned in onAttach; onDetach reads it and so depends on onAttach having run first.
     */
    lateinit var selectionViewModel: MaterialSelectionViewModel

    override fun onDestroyView() {
        super.onDestroyView()
        (binding as FragmentIndexMaterialhostBinding?)?.apply {
            // Clears the listener and adapter references into the destroyed view; setupTabs
            // creates fresh ones for the next view.
            tabLayout.removeOnTabSelectedListener(onTabSelectListener)
            viewPager.adapter = null
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Undoes the addObserver from onAttach; the contains check skips removal when the fragment
        // is not registered.
        if (selectionViewModel.observers.contains(this)) {
            selectionViewModel.observers.remove(this)
        }
    }

    override fun onStart() {
        super.onStart()
        // Tags the session with the HOME_MATERIAL purpose name; onStop pairs it with a BACK exit
        // report.
        ViewModelProvider(requireActivity()).get(StatisticsViewModel::class.java).startSession(
            MaterialWarehouseActivity.PURPOSE_ENUM.HOME_MATERIAL.name
        )
    }

    override fun onStop() {
        super.onStop()
        StatisticsViewModel.reportExit(
            ViewModelProvider(requireActivity()).get(StatisticsViewModel::class.java),
            StatisticsViewModel.ExitActivityReason.BACK, null, null, 6
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding as FragmentIndexMaterialhostBinding?)?.apply {

            // Starts with the policy layout shown and the pager hidden; setupTabs then sets the
            // real visibility.
            layoutSecurity.root.isVisible = true
            viewPager.isVisible = false


            layoutSecurity.policyLayout.background = RoundProgressDrawable()

            layoutSecurity.policyLayout.setOnTouchListener(IndexMaterialClickListener(this@IndexMaterialHostFragment))
            PrivacyPopup.setupPolicyLinks(layoutSecurity.policyText)


            spacer.layoutParams.height = ImmersionBar.getStatusBarHeight(requireActivity())
        }
        setupTabs(globalViewModel.shouldShowPolicy())
    }

    override fun onViewBound(binding: ViewDataBinding?, savedInstanceState: Bundle?) {
        binding as FragmentIndexMaterialhostBinding
        // The event's own value is ignored: the flag is read again from globalViewModel on every
        // event.
        globalViewModel.policyResult.observeEventWithFunction(
            this,
            IndexMaterialHostFragment::class.java.canonicalName
        ) { agree ->
            setupTabs(globalViewModel.shouldShowPolicy())
        }
    }

    // The pager and the material code entry only appear once the policy is agreed.
    fun setupTabs(agree: Boolean) {
        // Any exception is caught and printed, so the view keeps whatever steps ran before the
        // failure.
        kotlin.runCatching {
            (binding as FragmentIndexMaterialhostBinding?)?.apply {
                // A missing argument gives the default -1, and negative values are dropped, so
                // only values of 0 or more reach setZoneType; e.g. initialZone 2 sets zone 2.
                arguments?.getInt(INITIAL_ZONE, -1)?.takeIf { it >= 0 }
                    ?.also { sharedViewModel.setZoneType(it) }

                // agree is the value of shouldShowPolicy(); true hides the policy layout and,
                // below, shows the pager and installs the adapter.
                layoutSecurity.root.isVisible = !agree
                // The first tab uses tab_index_main and the other two share tab_index_album, the
                // third replacing its text with like_upload; the listener reads R.id.title at
                // position 0 and tab_text_view at 1 and 2.
                val tab1 = LayoutInflater.from(requireContext())
                    .inflate(R.layout.tab_index_main, tabLayout, false)
                val tabMaterial = tabLayout.newTab().apply {
                    this.customView = tab1
                    select()
                }

                val tab2 = LayoutInflater.from(requireContext())
                    .inflate(R.layout.tab_index_album, tabLayout, false)
                val tabArt = tabLayout.newTab().apply {
                    this.customView = tab2
                }

                val tab3 = LayoutInflater.from(requireContext())
                    .inflate(R.layout.tab_index_album, tabLayout, false).apply {
                        findViewById<TextView>(R.id.tab_text_view)!!.setText(R.string.like_upload)
                    }
                val tabAlbum = tabLayout.newTab().apply {
                    this.customView = tab3
                }

                if (agree) {
                    viewPager.isVisible = true
                    // setupWithViewPager may fill the strip from an existing adapter;
                    // removeAllTabs below discards those tabs.
                    tabLayout.setupWithViewPager(viewPager)
                }
                // On a repeat call the old listener is removed first, so each tab event is handled
                // once rather than once per call.
                if (::onTabSelectListener.isInitialized) {
                    tabLayout.removeOnTabSelectedListener(onTabSelectListener)
                }
                onTabSelectListener = TabSelectionListener(this)
                tabLayout.addOnTabSelectedListener(onTabSelectListener)
                if (agree) {
                    viewPager.adapter =
                        MaterialPagerAdapter(childFragmentManager)
                }
                // Observes INITIAL_ZONE in the back stack entry's saved state, bound to the view
                // lifecycle.
                findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Int>(
                    INITIAL_ZONE
                )?.observe(viewLifecycleOwner, ZoneTypeObserver(this@IndexMaterialHostFragment, this))
                // With three pages, a limit of 2 keeps every page alive from any position.
                viewPager.offscreenPageLimit = 2
                // The custom tabs go in at fixed positions 0 to 2 after the listener is
                // registered, so the first tab ends up selected and onTabSelected styles it and
                // reports it.
                tabLayout.removeAllTabs()
                tabLayout.addTab(tabMaterial, 0)
                tabLayout.addTab(tabArt, 1)
                tabLayout.addTab(tabAlbum, 2)
                tabLayout.selectTab(tabMaterial)
                titleView.isVisible = agree
                titleView.setOnClickListener(ActiveCodeClickListener(this@IndexMaterialHostFragment))
                imageView.layoutParams.apply {
                    // Height is 34% of the screen width, rounded; e.g. a 1080 px wide screen gives
                    // 367.2, so 367 px.
                    width = UIUtil.getScreenWidth(context)
                    height = (UIUtil.getScreenWidth(context) * 0.34f).roundToInt()
                }
            }
        }.onFailure {
            it.printStackTrace()
        }
    }


    /**
     * Bottom padding becomes target minus source, truncated toward zero; e.g. source 120.0 and
     * target 480.7 give 360 px. The progress value is not used.
     */
    override fun onTranslate(
        source: Float,
        target: Float,
        progress: Float
    ) {
        (binding as FragmentIndexMaterialhostBinding?)?.apply {
            viewPager.setPadding(
                0,
                0,
                0,
                (target - source).toInt()
            )
        }

    }


    /**
     * Unset until the first setupTabs call, which is why setupTabs checks isInitialized before
     * removing it.
     */
    lateinit var onTabSelectListener: TabSelectionListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        selectionViewModel = ViewModelProvider(requireActivity()).get(MaterialSelectionViewModel::class.java)
            .apply { addObserver(this@IndexMaterialHostFragment) }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun getLayoutId() = R.layout.fragment_index_materialhost

    /**
     * Pages follow the tab order; BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page
     * reach RESUMED, and the others stay STARTED.
     */
    inner class MaterialPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(
        fm,
        FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {
        override fun getCount(): Int {
            return 3
        }

        /**
         * FragmentPagerAdapter calls this only when the manager holds no fragment for the
         * position; any position other than 0 or 1 yields FavorHostFragment.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> RemoteMaterialHostFragment()
                1 -> AlbumFragment()
                else -> FavorHostFragment()
            }
        }
    }

    inner class TabSelectionListener(bind: FragmentIndexMaterialhostBinding) : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            // A missing text view ends the method without changing the colour.
            when (tab?.position) {
                1 -> {
                    val tabTextView =
                        tab?.customView?.findViewById<TextView>(R.id.tab_text_view) ?: return
                    tabTextView.setTextColor(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.tablayout_unchecked,
                            requireContext().theme
                        )
                    )
                }

                2 -> {
                    val tabTextView =
                        tab?.customView?.findViewById<TextView>(R.id.tab_text_view) ?: return
                    tabTextView.setTextColor(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.tablayout_unchecked,
                            requireContext().theme
                        )
                    )
                }

                else -> {
                    val tabTextView =
                        tab?.customView?.findViewById<TextView>(R.id.title) ?: return
                    tabTextView.setTextColor(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.tablayout_unchecked,
                            requireContext().theme
                        )
                    )
                }
            }
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            if (tab != null) {
                when (tab.position) {
                    // Tabs 1 and 2 get the checked colour in bold, and any other position gets it
                    // in the default typeface.
                    1, 2 -> {
                        val tabTextView =
                            tab.customView?.findViewById<TextView>(R.id.tab_text_view)
                        if (tabTextView != null) {
                            tabTextView.setTextColor(
                                ResourcesCompat.getColor(
                                    tabTextView.resources,
                                    R.color.tablayout_checked,
                                    requireContext().theme
                                )
                            )
                            tabTextView.typeface = Typeface.DEFAULT_BOLD
                        }
                    }

                    else -> {
                        val tabTextView =
                            tab.customView?.findViewById<TextView>(R.id.title)
                        if (tabTextView != null) {
                            tabTextView.setTextColor(
                                ResourcesCompat.getColor(
                                    tabTextView.resources,
                                    R.color.tablayout_checked,
                                    requireContext().theme
                                )
                            )
                            tabTextView.typeface = Typeface.DEFAULT
                        }
                    }
                }
            }
            // Runs for every call, a null tab included; the label falls back to the materials
            // string when the tab or its tab_text_view is missing.
            ViewModelProvider(requireActivity()).get(StatisticsViewModel::class.java)
                .selectTab(
                    tab?.customView?.findViewById<TextView>(R.id.tab_text_view)
                        ?.text?.toString() ?: getString(
                        R.string.materials
                    )
                )
        }

    }

    companion object {
        const val INITIAL_ZONE = "initialZone"
    }

    /**
     * Activity-scoped, so ActiveCodeDialogCallback, reaching it through this fragment, and the
     * activity's other fragments share the same zone state.
     */
    val sharedViewModel by activityViewModels<IndexMaterialSharedViewModel>()

}

/*
 * Shows the user's profile screen: a header bound to login data above a two-page pager, where the
 * presenter and pager are built only after the policy dialog lets the user proceed. onViewBound
 * wires the header clicks and login observers, then calls requirePolicyThen, whose callback builds
 * the presenter and pager once, guarded by initialized. While the fragment is resumed, a coroutine
 * refreshes user info from the network. Each hide or show runs the policy check again and passes
 * the change on to the current page.
 */
package com.eltator.vanilla.fragment.mine

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.FavoriteService
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.queryUserInfo
import com.eltator.vanilla.activity.web.WebActivity
import com.eltator.vanilla.base.activity.BaseActivity
import com.eltator.vanilla.base.fragment.BaseDataBindingFragment
import com.eltator.vanilla.databinding.FragmentNewMineLayoutBinding
import com.eltator.vanilla.databinding.LayoutMaterialTabItemBinding
import com.eltator.vanilla.fragment.presenter.IMainMinePresenter
import com.eltator.vanilla.fragment.presenter.MainMineViewModel
import com.eltator.vanilla.net.model.sign.LoginResult
import com.eltator.vanilla.route.VersaRouter
import com.eltator.vanilla.user.UserDataManager
import com.eltator.vanilla.viewmodel.GlobalViewModel
import app.core.AppUtils
import app.core.VideoUtils.getAdapterFragment
import app.util.store.Flags
import app.util.store.PreferenceStore
import app.core.common.util.ui.touch.PressFeedbackListener
import app.mine.listener.MineLoginObserver
import app.mine.listener.MineTaskCenterClickListener
import app.mine.listener.MineUserInfoClickListener
import app.mine.listener.TaskCenterTabConfigurator
import app.mine.presenter.MainMinePresenterImpl
import g.p.k.policy.PolicyCallback
import g.p.k.policy.PolicyDialogTask
import g.p.k.policy.PolicyManager
import app.video.util.getSubscribeUrl
import app.core.net.ServiceFactory
import app.track.impl.TrackerHub
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class MineFragment : BaseDataBindingFragment<ViewDataBinding>(), IMainMinePresenter.IMainMineFragment {

    companion object {
        const val DEFAULT_FLAG = 0
        /**
         * Written as an extension so it can set the fragment's presenter. The view model is scoped
         * to the host activity, so other fragments of that activity get the same
         * MainMineViewModel. observeData is called only after the presenter has been assigned.
         */
        fun MineFragment.initPresenter() {
            val vm = ViewModelProvider(requireActivity()).get(MainMineViewModel::class.java)
            val p = MainMinePresenterImpl(this, vm)
            presenter = p
            p.observeData()
        }

        /**
         * Called from a policy callback, at most once while initialized is false. The pager gets
         * one page per class passed to MineFragmentAdapter, here two.
         */
        fun MineFragment.setupViewPager(binding: FragmentNewMineLayoutBinding) {
            binding.tabLayout.addOnTabSelectedListener(TabTypefaceListener())
            val adapter =
                MineFragmentAdapter(requireActivity(), MainMineFragment::class.java, TaskCenterFragment::class.java)
            pagerAdapter = adapter
            binding.viewPager.adapter = adapter
            TabLayoutMediator(
                binding.tabLayout, binding.viewPager,
                TaskCenterTabConfigurator(this)
            ).attach()
            // Looks for the tab whose title equals the title_me string. When no title matches,
            // indexOfFirst gives -1, takeIf turns that into null, and the pager starts on page 0.
            val position = tabTitles.indexOfFirst {
                it == AppUtils.getString(R.string.title_me)
            }.takeIf {
                it >= 0
            } ?: 0
            binding.viewPager.setCurrentItem(position)
            // Swiping is off, so the page changes only through the tabs.
            binding.viewPager.isUserInputEnabled = false
        }
    }

    /**
     * Set after the first proceed from either policy callback. Later proceeds skip the presenter
     * and pager setup and only run their action.
     */
    var initialized: Boolean = false
    var presenter: IMainMinePresenter? = null
    var loginResult: LoginResult? = null
    /**
     * Kept so onHiddenChanged can reach the page fragment that is shown now; it stays null until
     * setupViewPager runs.
     */
    var pagerAdapter: FragmentStateAdapter? = null
    /**
     * Read by setupViewPager to pick the starting page.
     */
    val tabTitles: Array<String> =
        arrayOf(AppUtils.getString(R.string.materil_package), AppUtils.getString(R.string.task_center))
    /**
     * Shared by both policy entry points, the direct one and the posted one.
     */
    var policyManager = PolicyManager()
    /**
     * Holds the balance refresh started in onResume; onPause cancels it and clears it.
     */
    private var balanceJob: Job? = null

    override fun getLayoutId(): Int = R.layout.fragment_new_mine_layout

    override fun onViewBound(binding: ViewDataBinding?, savedInstanceState: Bundle?) {
        val bind = binding as FragmentNewMineLayoutBinding?
        if (bind != null) {
            val vm = ViewModelProvider(AppUtils.applicationStoreOwner, AppUtils.modelFactory).get(GlobalViewModel::class.java)
            // The observer is tied to the view lifecycle, so it stops when the view is destroyed.
            // The next statement applies any login result already stored right away, without
            // waiting for the observer.
            vm.getLoginResultLiveData().observe(viewLifecycleOwner, MineLoginObserver(this))
            ViewModelProvider(AppUtils.applicationStoreOwner, AppUtils.modelFactory).get(GlobalViewModel::class.java).getLoginResultLiveData().value?.apply {
                showLoginResult(this)
            }
            bind.header.setShowLoginTip(false)
            bind.header.ivAvatar.setOnClickListener(MineUserInfoClickListener(this))
            bind.header.ivSetting.setOnClickListener {
                VersaRouter.getInstance().buildRoute("/activity/settings").from(activity as Activity).start(0)
                TrackerHub.track("Homepage_Setting")
            }
            bind.header.ivPro.setOnClickListener {
                VersaRouter.getInstance().buildRoute("/activity/webActivity").from(activity as Activity).apply {
                    withString("URL", getSubscribeUrl())
                    withString("DEFAULT_BACK_BUTTON_COLOR", "#cc000000")
                    withBoolean("FROM_INDEX", true)
                    withString("SOURCE_ACTIVITY", "homepage")
                    withBoolean("ENABLE_BLACK_THEME", false)
                }.start(0)
            }
            // Withdraw opens only after the policy check lets the user proceed, and Flags.ENABLED
            // picks which of two withdraw pages opens.
            bind.header.layoutBalance.setOnTouchListener(object : PressFeedbackListener() {
                override fun performPress(view: View?) {
                    requirePolicyThen(action = {
                        if (Flags.ENABLED) {
                            WebActivity.launch(context, "https://activity.example/wallet/withdraw")
                        } else {
                            WebActivity.launch(
                                context,
                                "https://activity-dev.example/wallet/withdraw"
                            )
                        }
                    })
                }

            })
            bind.header.layoutTaskCenter.setOnClickListener(MineTaskCenterClickListener(this))
            bind.header.tvLogin.setOnTouchListener(object : PressFeedbackListener() {
                override fun performPress(view: View?) {
                    // Unlike the balance tap, this posts the policy dialog to the decor view, so
                    // the login route starts only once that posted check proceeds.
                    requirePolicyThenPost {
                        VersaRouter.getInstance().buildRouteChain("/activity/login").from(this@MineFragment)
                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).start(0)
                    }
                }
            })
            // Passes no action, so on the first proceed this only builds the presenter and the
            // pager.
            requirePolicyThen()
        }
    }



    override fun onResume() {
        super.onResume()
        // A new MainScope is made on each resume, and this job is the only handle for cancelling
        // it.
        balanceJob = MainScope().launch {
            refreshBalance()
        }
    }

    override fun onPause() {
        balanceJob?.cancel()
        balanceJob = null
        super.onPause()
    }

    /**
     * Fetches user info, stores it in UserDataManager and saves its channel list under a key built
     * from the user id; for example, id 42 gives "userid-42". Any exception is caught and dropped.
     * A null result returns without changing the stored data.
     */
    private suspend fun refreshBalance() {
        runCatching {
            val service = ServiceFactory.create(FavoriteService::class.java)
            val response = service.queryUserInfo()
            val data = response.result ?: return
            UserDataManager.instance.updateUserInfo(data)
            PreferenceStore.getInstance(context)
                .putList("userid-" + data.userId, data.channels)
        }.onFailure { }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 16 is the request code OpenUserInfoAction uses to start the user-info route. The
        // login_result extra it returns replaces the result shown in the header.
        if (resultCode == Activity.RESULT_OK && requestCode == 16) {
            data?.getSerializableExtra("login_result")?.apply {
                showLoginResult(this as LoginResult)
            }
        }
    }

    /**
     * The policy check runs again on every show and hide. The hidden state is then passed to the
     * current pager page; -1 is used as the item when the binding is gone.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        requirePolicyThen()
        val adapter = pagerAdapter
        if (adapter != null) {
            val pager = (binding as FragmentNewMineLayoutBinding?)?.viewPager
            val currentItem = pager?.currentItem ?: -1
            val adapterFragment: Fragment? = getAdapterFragment(adapter, currentItem)
            adapterFragment?.onHiddenChanged(hidden)
        }
    }

    /**
     * Stores the result for later use and updates the header only while the view binding still
     * exists.
     */
    override fun showLoginResult(loginResult: LoginResult) {
        this.loginResult = loginResult
        (binding as FragmentNewMineLayoutBinding?)?.header?.setLoginResult(loginResult)
    }

    /**
     * Uses the same callback as requirePolicyThen, but the dialog task is posted to the decor view
     * instead of being shown directly. If the policy is rejected, nothing runs.
     */
    fun requirePolicyThenPost(action: (() -> Unit)?) {
        val callback = object : PolicyCallback {
            override fun onPermissionGranted() {
                onProceed()
            }

            override fun onPolicyRejected() {
            }

            // The setup and the action run only when a binding exists, but initialized is set
            // either way.
            override fun onProceed() {
                (binding as FragmentNewMineLayoutBinding?)?.let {
                    if (!initialized) {
                        initPresenter()
                        setupViewPager(it)
                    }
                    action?.invoke()
                }
                initialized = true
            }
        }
        val manager = policyManager
        val activity = requireActivity() as BaseActivity
        // Shows the policy dialog once the window's decor view is laid out
        activity.window?.decorView?.post(PolicyDialogTask(manager, activity, callback))
    }

    /**
     * Shows the policy dialog right away. Both onPermissionGranted and onProceed lead to setting
     * up once and then running the action; a rejection does nothing.
     */
    fun requirePolicyThen(action: (() -> Unit)? = null) {
        val callback = object : PolicyCallback {
            override fun onPermissionGranted() {
                onProceed()
            }

            override fun onPolicyRejected() {
            }

            override fun onProceed() {
                (binding as FragmentNewMineLayoutBinding?)?.let {
                    if (!initialized) {
                        initPresenter()
                        setupViewPager(it)
                    }
                    action?.invoke()
                }
                initialized = true
            }
        }
        policyManager.showPolicyDialog(requireActivity() as BaseActivity, callback)

    }

    /**
     * Each page is built by reflection from its class, so every class passed needs a public
     * no-argument constructor. The page count equals the number of classes.
     */
    inner class MineFragmentAdapter(fa: FragmentActivity, vararg val fragmentClasses: Class<out Fragment>) :
        FragmentStateAdapter(fa) {
        override fun getItemCount(): Int = fragmentClasses.size

        override fun createFragment(position: Int): Fragment = fragmentClasses[position].newInstance()
    }

    /**
     * Bolds the selected tab's title and sets the unselected one back to normal. Tabs that have no
     * custom view, or no binding under mine_tab_item_tag, are left alone.
     */
    inner class TabTypefaceListener : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {}

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            val findViewById = tab?.customView?.getTag(R.id.mine_tab_item_tag) as LayoutMaterialTabItemBinding?
            findViewById?.title?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            val findViewById = tab?.customView?.getTag(R.id.mine_tab_item_tag) as LayoutMaterialTabItemBinding?
            findViewById?.title?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }

    }
}

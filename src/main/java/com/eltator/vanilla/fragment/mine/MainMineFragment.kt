/*
 * Shows the signed-in user's favor collections in a list when `AppInfo.tempText` holds a token,
 * and a login panel otherwise. `onViewBound` builds the presenter around a fragment-scoped
 * `MainMineViewModel`, wires the list, the login button and the shared login-result LiveData, and
 * only at its end creates `loginHelper`. Login state is re-checked on resume, when the fragment
 * becomes visible, and after the login page returns. Tapping a collection opens a
 * `FavorBottomDialog` whose actions call back into this fragment. Those actions then send delete
 * or update requests through `FavoriteService`, open a rename popup, or navigate to
 * `selectGalleryFragment`.
 */
package com.eltator.vanilla.fragment.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.album.adapter.MainMineAdapter
import com.eltator.vanilla.activity.album.bean.FavorCollection
import com.eltator.vanilla.activity.album.bean.FavorListWrapper
import com.eltator.vanilla.activity.album.selection.SelectionNavOb
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.FavoriteService
import com.eltator.vanilla.base.activity.BaseActivity
import com.eltator.vanilla.base.fragment.BaseDataBindingFragment
import com.eltator.vanilla.databinding.FragmentMainMineBinding
import com.eltator.vanilla.fragment.presenter.IMainMinePresenter
import com.eltator.vanilla.fragment.presenter.MainMineViewModel
import com.eltator.vanilla.net.model.sign.LoginResult
import com.eltator.vanilla.route.VersaRouter
import com.eltator.vanilla.user.UserDataManager
import com.eltator.vanilla.viewmodel.GlobalViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.info.AppInfo
import app.core.AppUtils
import app.core.AppExecutors
import app.util.store.PreferenceStore
import app.ui.misc.FavorBottomDialog
import app.main.ReadOnlyPolicyPopup
import app.video.util.onFavorsLoaded
import app.draft.popup.CollectionCancelListener
import app.draft.popup.CollectionConfirmListener
import app.draft.popup.CollectionDismissListener
import app.draft.popup.CollectionPopup
import app.draft.popup.CollectionShowKeyboardTask
import app.draft.popup.OnNameConfirmListener
import app.album.listener.FavorListener
import app.mine.listener.MainMineLoginObserver
import app.mine.listener.MainMinePolicyClickListener
import app.mine.listener.MainMineRefreshClickListener
import app.mine.listener.MainMineViewCallback
import app.mine.presenter.FavorResultConsumer
import app.mine.presenter.FavorToggleConsumer
import app.mine.presenter.MainMinePresenterImpl
import g.p.k.policy.PolicyManager
import app.core.net.ApiFactory
import app.util.setTransparentBackground
import app.util.showPopupAtLocation
import kotlin.math.roundToInt

class MainMineFragment : BaseDataBindingFragment<FragmentMainMineBinding>(), IMainMinePresenter.IMainMineFragment, FavorListener, FavorBottomDialog.FavorActionListener, OnNameConfirmListener {
    /**
     * Returned from getLayoutId.
     */
    private val layoutId = R.layout.fragment_main_mine

    companion object {
        const val NO_FLAG = 0
    }

    /**
     * Read in onResume for the "POLICY_SHOW" flag.
     */
    @JvmField
    val sharedPrefs: PreferenceStore = PreferenceStore.getInstance(AppUtils.appContext)


    /**
     * Created in onAttach; both navigation callbacks dereference it with !!, so they need the
     * fragment to have been attached.
     */
    private var selectionNavListener: SelectionNavOb? = null

    @JvmField
    var loginHelper: PolicyManager? = null
    /**
     * Set in onViewBound; most callers check it for null before use.
     */
    @JvmField
    var presenter: MainMinePresenterImpl? = null
    private var adapter: MainMineAdapter? = null
    @JvmField
    var policyHolder: ReadOnlyPolicyPopup? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        selectionNavListener = SelectionNavOb(context)
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onResume() {
        super.onResume()
        // With no stored value the default is true, so the login state is not refreshed on resume
        // until the flag has been stored as false.
        val agreed = sharedPrefs.getBooleanWithDefault("POLICY_SHOW", true)
        if (!agreed) {
            refreshLoginState()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Unlike refreshLoginState, this path leaves rightPanel and the security layout
            // untouched.
            val tokenId = AppInfo.tempText
            if (tokenId == null || tokenId.isEmpty()) {
                binding?.recyclerView?.visibility = View.GONE
                binding?.loginLayout?.leftPanel?.visibility = View.VISIBLE
            } else {
                binding?.recyclerView?.visibility = View.VISIBLE
                binding?.loginLayout?.leftPanel?.visibility = View.GONE
                presenter?.refreshUserInfo()
                presenter?.viewModel?.loadFavorCollections()
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // loginHelper is only assigned at the end of onViewBound. While it is still null, this
        // call is skipped and no policy dialog appears.
        loginHelper?.showPolicyDialog(this.requireActivity() as BaseActivity, MainMineViewCallback(this))
    }


    override fun onViewBound(binding: FragmentMainMineBinding?, savedInstanceState: Bundle?) {
        // Providing with `this` scopes the view model to this fragment, not to the activity.
        val viewModel = ViewModelProvider(this).get(MainMineViewModel::class.java)
        presenter = MainMinePresenterImpl(this, viewModel)
        // Observation starts before the adapter exists; showFavorWrappers uses `adapter?.` so data
        // arriving first is dropped rather than crashing.
        presenter!!.observeData()
        adapter = MainMineAdapter(this, this)
        if (binding != null) {
            binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            binding.recyclerView.adapter = adapter
            binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    // Only the item at adapter position 0 gets a top gap, the rounded
                    // `default_dp_2_5` dimension; for example 7.5 px becomes 8, and every other
                    // item gets 0.
                    outRect.top = if (parent.getChildAdapterPosition(view) == 0) resources.getDimension(R.dimen.default_dp_2_5).roundToInt() else 0
                }
            })
            binding.loginLayout.loginButton.setOnClickListener(MainMinePolicyClickListener(this))
        }
        // Taken from the application-wide store owner, so every screen sees the same login result;
        // observing with viewLifecycleOwner drops the observer when this view is destroyed.
        val globalViewModel = ViewModelProvider(AppUtils.applicationStoreOwner, AppUtils.modelFactory)[GlobalViewModel::class.java]
        globalViewModel.getLoginResultLiveData().observe(viewLifecycleOwner, MainMineLoginObserver(this))
        if (binding != null) {
            val nameText = binding.nameText.text.toString()
            val spannableString = SpannableStringBuilder(nameText)
            // Colors the last two characters. For text "Log in" of length 6, the span covers 4..6.
            // Text shorter than 2 characters gives a negative start and makes setSpan throw.
            spannableString.setSpan(
                ForegroundColorSpan(
                    ResourcesCompat.getColor(
                        resources, R.color.mainColor, requireContext().theme
                    )
                ), nameText.length - 2, nameText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            binding.nameText.text = spannableString
            binding.nameText.setOnClickListener(MainMineRefreshClickListener(this))
            // A null activeNetworkInfo makes the comparison false, so the error layout is shown
            // whenever no usable network is reported.
            binding.clError.visibility = if ((AppUtils.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isAvailable == true) View.GONE else View.VISIBLE
        }
        loginHelper = PolicyManager()
    }


    /**
     * Request code 0 ties this launch to the refresh branch in onActivityResult.
     */
    fun openLoginPage() {
        val router = VersaRouter.getInstance()
            .buildRouteChain("/activity/login")
        router.from(this)
        router.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        router.start(0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request 16 with RESULT_OK is read for a serialized LoginResult under
        // "login_result"; a missing extra is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 16) {
            val loginResult = data?.getSerializableExtra("login_result") as LoginResult?
            if (loginResult != null) {
                showLoginResult(loginResult)
            }
        }
        // The login page opened by openLoginPage refreshes state whether the user finished or
        // backed out.
        if (resultCode == Activity.RESULT_CANCELED || resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) refreshLoginState()
        }
    }

    override fun showLoginResult(loginResult: LoginResult) {
        // The user-info update runs in a coroutine on the main dispatcher, and runCatching
        // swallows any exception from it. The visibility changes below run without waiting for it.
        MainScope().launch {
            kotlin.runCatching {
                UserDataManager.instance.updateUserInfo(loginResult)
            }
        }
        if (binding != null) {
            binding?.loginLayout?.root?.visibility = if (loginResult.isLogin()) View.GONE else View.VISIBLE
            binding?.recyclerView?.visibility = if (loginResult.isLogin()) View.VISIBLE else View.GONE
        }
    }

    /**
     * On an empty or null token it hides the list, shows both login panels and hides the security
     * layout. Otherwise it shows the list and asks the presenter to reload user info and favor
     * collections.
     */
    fun refreshLoginState() {
        val tokenId = AppInfo.tempText
        if (tokenId == null || tokenId.isEmpty()) {
            binding?.recyclerView?.visibility = View.GONE
            binding?.loginLayout?.leftPanel?.visibility = View.VISIBLE
            binding?.loginLayout?.rightPanel?.visibility = View.VISIBLE
            binding?.loginLayout?.securityLayout?.rootLayout?.visibility = View.GONE
        } else {
            binding?.recyclerView?.visibility = View.VISIBLE
            binding?.loginLayout?.leftPanel?.visibility = View.GONE
            presenter?.refreshUserInfo()
            presenter?.viewModel?.loadFavorCollections()
        }
    }

    override fun showFavorWrappers(favorListWrappers: List<FavorListWrapper?>) {
        // Replaces the adapter's whole list and rebinds every row, then hides the network error
        // view because data arrived.
        adapter?.apply {
            this.favorListWrappers.clear()
            this.favorListWrappers.addAll(favorListWrappers)
            notifyDataSetChanged()

        }
        binding?.clError?.visibility = View.GONE
    }

    override fun showCreatedCollections(favorList: List<FavorCollection>) {
        // Nothing to do for created collections here
    }

    override fun showFavorCollections(list: List<FavorCollection?>?) {
        // A null list becomes empty and null entries are dropped before the helper runs.
        onFavorsLoaded(list.orEmpty().filterNotNull())
    }

    override fun onFavorSelected(favorCollection: FavorCollection?) {
        val activity = requireActivity()
        // Both `!!` throw if the collection is null. This dialog offers edit only, no delete.
        val dialog = FavorBottomDialog(activity!!, favorCollection!!)
        dialog.listener = this
        dialog.showDelete = false
        dialog.showEdit = true
        dialog.setupWindow()
        dialog.show()
    }

    override fun onDelete(packageId: String) {
        // Without a presenter there is no view model to hand the result to, so the request is
        // skipped.
        if (presenter == null) return
        val viewModel = presenter!!.viewModel
        // The request runs on the shared executor and the result arrives on the main thread.
        // Errors are printed and then consumed by the empty error consumer, so a failed request
        // does not reach RxJava's global error handler.
        ApiFactory.getService(FavoriteService::class.java).deletePackage(packageId)
            .subscribeOn(Schedulers.from(AppExecutors.Holder.instance.executor))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { throwable -> throwable.printStackTrace() }
            .subscribe(FavorResultConsumer(viewModel), Consumer<Throwable> { })
    }

    override fun onEdit(favorCollection: FavorCollection) {
        val activity = requireActivity()
        // The popup holder reports confirmed names back through onNameConfirmed.
        val popupHolder = CollectionPopup(activity!!)
        popupHolder.listener = this
        // Returns early if the holder already has a window.
        if (popupHolder.popupWindow != null) {
            return
        }
        val contentView = LayoutInflater.from(activity).inflate(R.layout.popup_favor_name, null)
        popupHolder.anchorView = contentView
        // The popup is 275 dp wide, converted to pixels for this activity, and wraps its content
        // height.
        val popupWindow = PopupWindow(contentView, AppUtils.dpToPxWithContext(activity, 275.0f), ViewGroup.LayoutParams.WRAP_CONTENT)
        popupHolder.popupWindow = popupWindow
        // A focusable window with this input mode lets the soft keyboard serve the EditText, and a
        // touch outside dismisses the popup.
        popupWindow.inputMethodMode = PopupWindow.INPUT_METHOD_FROM_FOCUSABLE
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        setTransparentBackground(popupWindow)
        popupWindow.setOnDismissListener(CollectionDismissListener(popupHolder))
        val nameEditText = contentView.findViewById<EditText>(R.id.et_name)!!
        nameEditText.requestFocus()
        // The keyboard task is posted 100 ms later on the main handler, so it runs after the popup
        // is shown below.
        AppExecutors.Holder.instance.mainHandler.postDelayed(CollectionShowKeyboardTask(popupHolder, nameEditText), 100)
        contentView.findViewById<View>(R.id.tv_confirm)!!.setOnClickListener(CollectionConfirmListener(popupHolder, nameEditText, favorCollection))
        contentView.findViewById<View>(R.id.tv_cancel)!!.setOnClickListener(CollectionCancelListener(popupHolder))
        popupHolder.setWindowAlpha(0.7f)
        // Showing a window on a finishing or destroyed activity would fail, so the popup is only
        // displayed while the activity is alive.
        if (!activity.isDestroyed && !activity.isFinishing) {
            showPopupAtLocation(activity, popupWindow, Gravity.CENTER, 0, 0)
        }
    }

    override fun onNameConfirmed(name: String) {
        // The confirmed name is passed straight to the presenter's cancelCollection.
        presenter?.cancelCollection(name)
    }

    override fun onFavorRenamed(collection: FavorCollection?) {
        val context = requireActivity()
        val dialog = FavorBottomDialog(context!!, collection!!)
        dialog.listener = this
        dialog.showDelete = true
        // Delete is always offered here; edit only when the collection type is 2.
        dialog.showEdit = collection.getCollectType() == 2
        dialog.setupWindow()
        dialog.show()
    }

    override fun onCollectionSelected(favorCollection: FavorCollection) {
        if (presenter == null) return
        val viewModel = presenter!!.viewModel
        // The request body carries the collection's id under "packageId" and its name under
        // "name"; the result goes to FavorToggleConsumer on the main thread, and errors are
        // printed and swallowed.
        ApiFactory.getService(FavoriteService::class.java)
            .updatePackage(mapOf("packageId" to favorCollection.getResourceId(), "name" to favorCollection.getResourceName()))
            .subscribeOn(Schedulers.from(AppExecutors.Holder.instance.executor))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { throwable: Throwable ->
                throwable.printStackTrace()
            }
            .subscribe(FavorToggleConsumer(viewModel), Consumer<Throwable> { })
    }

    override fun onFavorDeleted(collection: FavorCollection?) {
        val arguments = Bundle()
        arguments.putBoolean("disableSelect", true)
        arguments.putString("resourceId", collection!!.getResourceId())
        val view = requireView()
        val navController = Navigation.findNavController(view)
        // Removing before adding keeps exactly one registration of the listener, even when this
        // runs repeatedly.
        navController.removeOnDestinationChangedListener(selectionNavListener!!)
        navController.addOnDestinationChangedListener(selectionNavListener!!)
        navController.navigate(R.id.selectGalleryFragment, arguments)
    }

    override fun onFavorChanged(collection: FavorCollection?) {
        val arguments = Bundle()
        arguments.putBoolean("disableSelect", true)
        arguments.putString("resourceId", collection!!.getResourceId())
        // Same navigation as onFavorDeleted, plus the "fromCreateFavorList" flag for the
        // destination.
        arguments.putBoolean("fromCreateFavorList", true)
        val view = requireView()
        val navController = Navigation.findNavController(view)
        navController.removeOnDestinationChangedListener(selectionNavListener!!)
        navController.addOnDestinationChangedListener(selectionNavListener!!)
        navController.navigate(R.id.selectGalleryFragment, arguments)
    }
}

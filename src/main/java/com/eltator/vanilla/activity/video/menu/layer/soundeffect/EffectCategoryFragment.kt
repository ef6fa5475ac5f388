/*
 * Shows one sound-effect category as a vertical list loaded from the network, with an error view
 * and a retry button. onCreateView reads the category id and name from the arguments, builds the
 * list and adapter, then calls loadCategories. Its Rx chain checks success, maps paths and hands
 * results to list and error consumers that receive this fragment. Playing an item marks it
 * downloading and starts a download whose callback holds the item, this fragment and the row
 * position. The lifecycle overrides only forward events to the analytics tracking helper.
 */
package com.eltator.vanilla.activity.video.menu.layer.soundeffect

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.core.VideoUtils
import app.media.library.video.io.download.Downloader
import app.core.net.ServiceFactory
import app.network.service.MontageApi
import app.soundeffect.category.CategoryDownloadCallback
import app.soundeffect.category.CategoryListConsumer
import app.soundeffect.category.CategoryPathMapper
import app.soundeffect.category.ErrorStateConsumer
import app.soundeffect.category.RetryClickListener
import app.soundeffect.category.SoundEffectCategoryActions
import app.soundeffect.category.SuccessCheckConsumer
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper
import com.eltator.library.base.utils.file.FileUtils
import com.eltator.vanilla.R
import com.eltator.vanilla.net.model.musiceffect.SoundEffectCategory
import com.eltator.vanilla.net.model.musiceffect.SoundEffectTitle
import io.reactivex.internal.functions.Functions
import java.io.File

class EffectCategoryFragment : Fragment(), SoundEffectCategoryActions {

    lateinit var categoryAdapter: EffectCategoryViewAdapter //主界面的adapter
    /**
     * These lateinit views and the adapter are assigned in onCreateView; reading them earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mCategoryView: RecyclerView
    lateinit var mParentView: View
    /**
     * The trailing separator lets a file name be appended directly to this directory path.
     */
    @JvmField
    val musicEffectDir: String
            = "${FileUtils.getFilesDir(FileUtils.FILE.MUSIC_EFFECT).absolutePath}${File.separator}"
    /**
     * Filled in onCreateView from the fragment arguments; its categoryId is what loadCategories
     * requests.
     */
    @JvmField
    val categoryInfo: SoundEffectTitle = SoundEffectTitle()
    lateinit var mError:LinearLayout
    /**
     * Starts as LOADING; setViewNetState compares each request against this value.
     */
    var netState = ViewNetState.LOADING

    /**
     * The row is marked DOWNLOADING and redrawn before the download begins, so the new state shows
     * at once.
     */
    override fun onPlay(itemBean: SoundEffectCategory, position: Int) {
        itemBean.state = EffectCategoryItemState.DOWNLOADING
        categoryAdapter.notifyItemChanged(position)
        Downloader.DownloaderHolder.INSTANCE
                .download(itemBean.soundUrl,
                        itemBean.path,
                        CategoryDownloadCallback(itemBean, this, position))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(2131493166, container, false)
        // requireArguments throws IllegalStateException when the fragment has no arguments; a
        // missing key gives null.
        categoryInfo.categoryId = requireArguments().getString("categoryId")
        categoryInfo.categoryName = requireArguments().getString("categoryName")
        mParentView = view
        // The !! makes a layout without tv_error or recycler fail here rather than later.
        mError = mParentView.findViewById<LinearLayout>(R.id.tv_error)!!
        mCategoryView = mParentView.findViewById<RecyclerView>(R.id.recycler)!!
        mCategoryView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        categoryAdapter = EffectCategoryViewAdapter(this)
        (mCategoryView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        mCategoryView.adapter = categoryAdapter
        // The retry button's listener is given this fragment.
        mParentView.findViewById<TextView>(R.id.tv_error_button)!!.setOnClickListener(RetryClickListener(this))
        // Called last, so the adapter and both views are already assigned before any result or
        // error arrives.
        loadCategories()
        return view
    }

    /**
     * Download and delete both go to the same listener; while none is assigned the call does
     * nothing.
     */
    override fun onDownload(itemBean: SoundEffectCategory, position: Int) { mOnItemUsingListener?.invoke(itemBean,position) }
    override fun onDelete(itemBean: SoundEffectCategory, position: Int) { mOnItemUsingListener?.invoke(itemBean,position) }
    private var mOnItemUsingListener:((itemBean: SoundEffectCategory, position: Int)->Unit)? = null //使用的监听

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * setUserVisibleHint is deprecated in AndroidX, so the warning is suppressed to keep
     * forwarding it to the tracker.
     */
    @Suppress("DEPRECATION")
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    /**
     * Requests the category for categoryInfo.categoryId. Each response passes SuccessCheckConsumer
     * in doOnNext, is mapped through CategoryPathMapper, then goes through the fragment-bound
     * transformer from VideoUtils. It ends in CategoryListConsumer, or in ErrorStateConsumer on
     * failure. The returned Disposable is not kept, which is what the CheckResult suppression
     * covers.
     */
    @SuppressLint("CheckResult", "SimpleDateFormat")
    fun loadCategories(){
        ServiceFactory.create(MontageApi::class.java)
                    .getSoundEffectCategory(categoryInfo.categoryId)
                    .doOnNext(SuccessCheckConsumer.INSTANCE)
                    .map(CategoryPathMapper(this))
                .compose(VideoUtils.toRxTransformer(this))
                    .subscribe(CategoryListConsumer(this),ErrorStateConsumer(this), Functions.EMPTY_ACTION,Functions.emptyConsumer())
    }

    /**
     * Switches between the error view and the list. A state equal to netState is ignored, and an
     * ordinal other than 0 or 1 changes no view.
     */
    fun setViewNetState(state:ViewNetState){
        if (netState==state){
            return
        }
        // ordinal 0 shows the error view, ordinal 1 shows the list
        when(state.ordinal){
            0->{
                mCategoryView.visibility=View.GONE
                mError.visibility=View.VISIBLE
            }
            1->{
                mError.visibility=View.GONE
                mCategoryView.visibility=View.VISIBLE
            }
        }
    }

    companion object {
        const val defaultValue = 0
    }
}

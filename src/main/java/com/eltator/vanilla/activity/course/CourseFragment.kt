/*
 * Shows a two-column paged course list with pull-to-refresh, and switches to an error layout when
 * a refresh fails with nothing on screen. onViewCreated wires everything in order: the grid and
 * adapter first, because the scroll listener, load-state listener and policy observer all use
 * courseAdapter. Items come from the activity-scoped CourseViewModel through CourseDataObserver.
 * Adapter load states drive the refresh animation, the throttled no-network toast and the error
 * layout. Taps on a course reach this fragment through CourseEventCallback and open either
 * WebActivity or CourseWebActivity.
 */
package com.eltator.vanilla.activity.course

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppUtils
import app.course.CourseDataObserver
import app.course.CourseEventCallback
import app.course.CourseRefreshListener
import app.course.CourseRetryClickListener
import app.track.impl.TrackerHub
import app.video.util.observeEventWithFunction
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.course.adapter.CourseAdapter
import com.eltator.vanilla.activity.course.adapter.CourseItemDecoration
import com.eltator.vanilla.activity.main.ViewBindingFragment
import com.eltator.vanilla.activity.web.WebActivity
import com.eltator.vanilla.databinding.FragmentCourseBinding
import com.eltator.vanilla.net.model.course.CourseModel
import com.eltator.vanilla.viewmodel.CourseViewModel
import com.eltator.vanilla.viewmodel.GlobalViewModel
import kotlin.UninitializedPropertyAccessException

/**
 * Acts as the adapter's listener and the refresh and retry listeners' callback, so course events
 * come back to the two methods at the bottom.
 */
class CourseFragment : ViewBindingFragment<FragmentCourseBinding>(),CourseEventCallback {

    /**
     * Starts at 0, so the first throttled toast always passes the 300 ms check.
     */
    private var lastToastTime = 0L // 记录上次弹 Toast 的时间

    /**
     * Scoped to the host activity, so the course list survives this fragment's view being
     * recreated.
     */
    private val courseViewModel: CourseViewModel by activityViewModels()

    /**
     * Assigned in onViewCreated, and every listener set up there reads it; touching it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var courseAdapter: CourseAdapter

    companion object {
        /**
         * Compared with result.external; a match selects the plain web-page path in
         * onCourseFetched.
         */
        private const val DEFAULT_VALUE = 0
    }

    /**
     * Throws NullPointerException whenever the base class's binding is null, so it may only be
     * used while the view exists.
     */
    private val courseBinding get() = binding!!

    override fun bindView(layoutView: View) = FragmentCourseBinding.bind(layoutView)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentCourseBinding.bind(layoutInflater.inflate(R.layout.fragment_course, container, false))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Setup RecyclerView
        courseBinding.rvCourse.layoutManager = GridLayoutManager(requireContext(), 2, GridLayoutManager.VERTICAL, false)
        // 添加 ItemDecoration
        courseBinding.rvCourse.addItemDecoration(CourseItemDecoration(requireContext()))

        courseAdapter = CourseAdapter()
        courseAdapter.listener = this
        courseBinding.rvCourse.adapter = courseAdapter

        // 监听是否滚到最底部，滚到最底部后重试加载
        courseBinding.rvCourse.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Fires only once scrolling has stopped at the very bottom; PagingDataAdapter.retry
            // re-runs only loads that failed, so this reattempts a failed page load.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (!recyclerView.canScrollVertically(1) // 是否已滚到底
                    && newState == RecyclerView.SCROLL_STATE_IDLE
                ) {
                    courseAdapter.retry()
                }
            }
        })

        // Set up SmartRefreshLayout
        courseBinding.srlCourse.setOnRefreshListener(CourseRefreshListener(this))

        // Bottom padding scales with screen width using integer maths, e.g. 1080 px gives 1080 *
        // 243 / 1035 = 253 px; the other three paddings are kept.
        val padding: Int = AppUtils.getScreenWidth(requireContext()) * 243 / 1035
        courseBinding.rvCourse.setPadding(courseBinding.rvCourse.paddingLeft, 
            courseBinding.rvCourse.paddingTop, courseBinding.rvCourse.paddingRight, padding)

        courseBinding.titleText.setOnClickListener(CourseRetryClickListener(this))

        // Observe data from ViewModel
        courseViewModel.courseList.observe(viewLifecycleOwner,CourseDataObserver(this))

        // 添加加载状态监听器
        courseAdapter.addLoadStateListener { loadState ->
            val withinGlobalPager = (loadState.refresh is LoadState.Error &&
                    (loadState.refresh as LoadState.Error).error is UninitializedPropertyAccessException) ||
                    (loadState.append is LoadState.Error &&
                            (loadState.append as LoadState.Error).error is UninitializedPropertyAccessException)
            // Any refresh or append error caused by UninitializedPropertyAccessException is
            // ignored entirely: no toast, no finishRefresh and no error layout.
            if (withinGlobalPager) {
                return@addLoadStateListener
            }

            when (val refreshState = loadState.refresh) {
                is LoadState.Loading -> {
                    // 刷新时显示进度条
                    if (courseAdapter.itemCount != 0) {
                        // Plays the refresh animation only when items are already shown; an empty
                        // list does not animate.
                        courseBinding.srlCourse.autoRefreshAnimationOnly()
                    }
                }
                is LoadState.NotLoading -> {
                    // 刷新完成，隐藏进度条
                    courseBinding.srlCourse.finishRefresh(true)
                    showErrorLayout(false)
                }
                is LoadState.Error -> {
                    // 刷新失败，显示错误信息并隐藏进度条
                    showToastThrottled()
                    // Every refresh error ends the refresh, but the error layout replaces the list
                    // only when no cached items remain.
                    courseBinding.srlCourse.finishRefresh(false)
                    if (courseAdapter.itemCount == 0) {
                        // 刷新时 itemCount 大于 0 表示有缓存
                        showErrorLayout(true)
                    }
                }
                else -> {}
            }

            // 判断加载更多状态
            when (loadState.append) {
                is LoadState.Loading -> {
                }
                is LoadState.NotLoading -> {
                }
                is LoadState.Error -> {
                    // An append error toasts only while refresh is NotLoading; when refresh has
                    // also failed, its branch above has already toasted.
                    if (loadState.refresh is LoadState.NotLoading) {
                        showToastThrottled()
                    }
                }
            }
        }

        // Reloads the list from the first page each time the global policy event delivers true.
        globalViewModel.policyResult.observeEventWithFunction(viewLifecycleOwner, CourseFragment::class.java.simpleName) { result ->
            if (result) {
                courseAdapter.refresh()
            }
        }
    }

    /**
     * Built from the application-wide store, so this instance is shared beyond the host activity;
     * created on first use in onViewCreated.
     */
    private val globalViewModel: GlobalViewModel by lazy {
        ViewModelProvider(AppUtils.applicationStoreOwner, AppUtils.modelFactory)[GlobalViewModel::class.java]
    }

    /**
     * Exactly one of the refresh layout and the error layout is visible after each call.
     */
    private fun showErrorLayout(show: Boolean) {
        courseBinding.srlCourse.isVisible = !show
        courseBinding.layoutError.isVisible = show
    }

    /**
     * 添加防抖处理
     */
    private fun showToastThrottled() {
        val currentTime = System.currentTimeMillis()
        // Two errors 100 ms apart give one toast; lastToastTime moves only when a toast is
        // actually shown.
        if (currentTime - lastToastTime > 300) { // 300ms 防抖
            AppUtils.showToastRes(requireContext(), R.string.no_network)
            lastToastTime = currentTime
        }
    }

    override fun onCourseRefreshed(result: CourseModel.Result) {
        // Opens the result's upLink in WebActivity.
        WebActivity.launch(requireContext(), result.upLink)
    }

    override fun onCourseFetched(result: CourseModel.Result) {
        // Tracked on every fetch event, whether or not a screen opens.
        TrackerHub.track("homepage_tutorial_view")
        // external equal to 0 opens courseDetailUrl in WebActivity and does nothing if that URL is
        // blank; any other value sends the whole result to CourseWebActivity as an extra.
        if (result.external == DEFAULT_VALUE) {
            if (AppUtils.isNotBlank(result.courseDetailUrl)) {
                WebActivity.launch(requireContext(), result.courseDetailUrl, "",
                    true, true, false, true)
            }
        } else {
            Intent(requireContext(), CourseWebActivity::class.java).apply {
                putExtra("EXTRA_COURSE_MODEL_RESULT", result)
            }.also {
                requireContext().startActivity(it)
            }
        }
    }
}

/*
 * Loads a user's partition list from a network service in a background coroutine, then builds and
 * shows a full-screen popup on the main thread with a horizontal list of partitions and a vertical
 * list of sub-partitions. Tapping a partition refills the sub-partition list. Tapping a
 * sub-partition closes the popup and passes the choice to subPartitionListener. The inflated root
 * and the popup live in the inherited anchorView and popupWindow fields, and any failure along the
 * way is logged rather than rethrown.
 */
package com.eltator.vanilla.activity.export.pop

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.popup.listener.PopupHolder
import app.core.VideoUtils
import app.network.service.LoginApi
import app.core.net.ServiceFactory
import app.log.AppLog

import com.eltator.vanilla.R
import com.eltator.vanilla.activity.export.adapter.PartitionAdapter
import com.eltator.vanilla.activity.export.adapter.PartitionChildAdapter
import com.eltator.vanilla.activity.video.menu.layer.RecyclerItemMarginDecoration
import com.eltator.vanilla.net.model.bilibili.SubPartition
import com.eltator.vanilla.widget.recyclerview.GridSpaceItemDecoration

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PartitionPop : PopupHolder() {

    /** The activity the popup inflates its views in and shows over (the helper's activity). */
    var hostActivity: Activity
        get() = activity
        set(value) {
            activity = value
        }

    /** Receives the sub-partition the user picks, after the popup is dismissed. */
    lateinit var subPartitionListener: PartitionChildAdapter.OnSubPartitionSelectedListener

    /**
     * Returns at once, because inflation and the request run inside the launched coroutine. Set
     * hostActivity first, since both use the helper's activity.
     */
    fun getPartitionData(userId: String) {
        GlobalScope.launch {
            try {
                // anchorView is replaced on every call, but a new popup is only created further
                // down when popupWindow is still null.
                anchorView = LayoutInflater.from(activity).inflate(R.layout.partition_menu, null)
                val response = ServiceFactory.ApiFactory.create(LoginApi::class.java)
                    .getBilibiliPartitions(userId)
                // Views are built on the main thread
                withContext(Dispatchers.Main) {
                    val rcPartitions = anchorView!!.findViewById<RecyclerView>(R.id.rcPartitions)!!
                    val rcSubPartitions = anchorView!!.findViewById<RecyclerView>(R.id.rcSubPartitions)!!
                    val partitionList = response.result

                    rcPartitions.layoutManager = LinearLayoutManager(hostActivity, RecyclerView.HORIZONTAL, false)
                    val adapter = PartitionAdapter(partitionList)
                    adapter.setListener(object : PartitionAdapter.OnPartitionSelectedListener {
                        override fun onPartitionSelected(data: List<SubPartition>) {
                            (rcSubPartitions.adapter as PartitionChildAdapter).let {
                                it.setSubPartitions(data)
                                it.notifyDataSetChanged()
                            }
                        }

                    })
                    rcPartitions.adapter = adapter

                    //设置item之间的间隔
                    val divider = VideoUtils.dpToPx(15f)
                    val itemDecoration = RecyclerItemMarginDecoration(divider, 0, 0)
                    rcPartitions.addItemDecoration(itemDecoration)

                    rcSubPartitions.layoutManager = LinearLayoutManager(hostActivity, RecyclerView.VERTICAL, false)
                    // The popup opens showing the first partition's children. An empty result
                    // throws here, is caught below, and no popup is shown.
                    rcSubPartitions.adapter = PartitionChildAdapter(partitionList[0].children).apply {
                        setListener(object : PartitionChildAdapter.OnSubPartitionSelectedListener {
                            override fun onSubPartitionSelected(data: SubPartition) {
                                // The popup is dismissed before the listener runs, so the caller
                                // sees the selection with the popup already closing.
                                // subPartitionListener must be assigned by then, or the lateinit
                                // access throws.
                                popupWindow?.dismiss()
                                this@PartitionPop.subPartitionListener.onSubPartitionSelected(data)
                            }
                        })
                    }

                    rcSubPartitions.addItemDecoration(
                        GridSpaceItemDecoration.Builder(activity)
                            .setSpanCount(1)
                            .setVerticalSpacing(VideoUtils.dpToPx(20f))
                            .setHorizontalSpacing(0)
                            .setEdgeStart(0)
                            .setEdgeEnd(0)
                            .setIncludeEdge(false)
                            .build()
                    )

                    // Guarded so that an existing popup is not replaced. The non-null check on
                    // anchorView always passes here, since it was assigned above.
                    if (popupWindow == null && anchorView != null) {
                        popupWindow = PopupWindow(
                            anchorView,
                            VideoUtils.getScreenWidth(hostActivity),
                            VideoUtils.getScreenHeight(hostActivity)
                        ).apply { isOutsideTouchable = true }
                        popupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        // Sized to the full screen width and height and anchored at the bottom of
                        // the activity's decor view. The transparent background keeps the layout's
                        // own background visible.
                        popupWindow?.showAtLocation(hostActivity.window.decorView, Gravity.BOTTOM, 0, 0)
                        anchorView!!.findViewById<TextView>(R.id.txtCancel)!!.setOnClickListener { popupWindow?.dismiss() }
                    }
                }
            } catch (e: Throwable) {
                // Catches Throwable, so network, parsing and view lookup failures all end here.
                // When the exception has no message, its toString text is logged instead.
                AppLog.error("getPartitionDataFailed", e.message ?: e.toString())

            }
        }

    }
}

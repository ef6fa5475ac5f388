/*
 * Each time the list settles into SCROLL_STATE_IDLE, registers a new StutterIdleHandler for the
 * presenter on the main looper's queue, so the handler is called once the main thread goes idle.
 */
package com.eltator.vanilla.activity.ralmevel.presenter

import android.os.Looper
import android.os.MessageQueue
import androidx.recyclerview.widget.RecyclerView
import app.ralmevel.ui.StutterIdleHandler

// 滚动停止后在主线程空闲时交给 presenter 处理
class IdleScrollListener(
    private val presenter: RalmeVelAdapterPresenter
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // A new handler is added on every transition to idle, and MessageQueue keeps one only
            // while its queueIdle returns true.
            val idleHandler = StutterIdleHandler(presenter)
            val queue: MessageQueue = Looper.getMainLooper().getQueue()
            queue.addIdleHandler(idleHandler)
        }
    }
}

package com.bilibili.lib.blkv.internal.sp

import java.util.concurrent.ThreadFactory

/** Makes the background thread that writes applied preference changes. */
object BatchedSpThreadFactory : ThreadFactory {
    override fun newThread(r: Runnable): Thread = Thread(r, "blkv-apply").apply { isDaemon = true }
}

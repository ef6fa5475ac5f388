package com.bilibili.lib.blkv.internal.sp

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

/**
 * The live preference stores, by package name and then by file path, and what they share: the
 * main-thread handler that calls listeners and the receiver of other processes' changes.
 */
object BLPrefManager {
    @JvmField
    val caches = HashMap<String, MutableMap<String, WeakReference<BatchedSpImpl>>>()

    /** Packages whose [receiver] is registered already. */
    @JvmField
    val registeredPackages = HashMap<String, Boolean>()

    @JvmField
    val receiver = SpChangeReceiver()

    @JvmField
    val handler = Handler(Looper.getMainLooper())
}

/*
 * Builds the BatchedSpImpl for one preferences file when invoked. In multi-process mode it opens
 * the store with the multi-process flag and registers a shared change receiver at most once per
 * package. After each change it broadcasts the file name, the sending process and the changed keys
 * to other processes. Otherwise it returns a plain instance with no receiver and no broadcast.
 */
package com.bilibili.lib.blkv.internal.sp

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import blkv.util.process
import blkv.value.ValueStore
import storage.blkv.BlkvPreferencesKt
import java.io.File

class BLSharedPrefsFactory(private val manager: BLPrefManager, private val multiProcess: Boolean,
        private val ctx: Context, private val name: String,
        private val file: File) : () -> BatchedSpImpl {

    override fun invoke(): BatchedSpImpl {
        return if (multiProcess) {
            // The same string is both the broadcast action and the permission needed to send and
            // receive it.
            val action = ctx.packageName + ".permission.BLKV"
            val raw = BlkvPreferencesKt.toKvs(file, true, 0, 2, null) as ValueStore
            object : BatchedSpImpl(ctx, raw) {

                init {
                    // The change receiver is registered once per package
                    synchronized(BLPrefManager.registeredPackages) {
                        if (BLPrefManager.registeredPackages[ctx.packageName] != true) {
                            BLPrefManager.registeredPackages[ctx.packageName] = true
                            ctx.registerReceiver(BLPrefManager.receiver, IntentFilter(action), action, null)
                        }
                    }
                }

                override fun notifyKeysChanged(keys: ArrayList<String>, local: Boolean) {
                    super.notifyKeysChanged(keys, local)
                    ctx.sendBroadcast(Intent(action)
                            .putExtra("extra:name", name)
                            .putExtra("extra:process", ctx.process)
                            .putStringArrayListExtra("extra:keys", keys), action)
                }
            }
        } else {
            BatchedSpImpl(ctx, BlkvPreferencesKt.toKvs(file, false, 0, 2, null) as ValueStore)
        }
    }
}

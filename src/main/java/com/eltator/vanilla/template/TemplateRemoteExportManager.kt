/*
 * Holds export listeners by weak reference under string keys along with a TemplateRecordBuilder,
 * and posts MessageNotifier messages to the main-thread handler. It ties its cleanup to the
 * owner's lifecycle: it registers itself as an observer when built, and on destroy it clears the
 * listeners and destroys the builder.
 */
package com.eltator.vanilla.template

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.thread.MainThreadExecutor
import app.template.replace.listener.TemplateRecordBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import template.export.ExportListener
import template.export.MessageNotifier
import java.lang.ref.WeakReference
import java.util.LinkedHashMap

class TemplateRemoteExportManager(private val owner: LifecycleOwner?): CoroutineScope by MainScope(),
    LifecycleObserver {

    /**
     * Insertion-ordered, and the values are weak, so a listener can be collected while its key is
     * still here.
     */
    @JvmField val references: MutableMap<String, WeakReference<ExportListener>> = LinkedHashMap()
    val mknExporter: TemplateRecordBuilder = TemplateRecordBuilder()

    init {
        // With a null owner, no observer is added and destroy() runs only if it is called
        // directly.
        owner?.lifecycle?.addObserver(this)
    }

    fun postToHandler(value: String){
        MainThreadExecutor.Holder.instance.handler.post(MessageNotifier(this, value))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        references.clear()
        mknExporter.destroy()
    }
}

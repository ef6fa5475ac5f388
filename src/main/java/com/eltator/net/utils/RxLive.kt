/*
 * Ties an Rx stream to a LifecycleOwner. apply registers this object as a lifecycle observer and
 * cuts the upstream off when a shared subject completes. onStateChanged completes that subject and
 * unregisters once the owner reaches DESTROYED. One instance may be applied to several streams,
 * and all of them then end together.
 */
package com.eltator.net.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class RxLive<T : Any>(private val mLifecycleOwner: LifecycleOwner) :
    ObservableTransformer<T, T>, LifecycleObserver {

    companion object {
        @JvmStatic
        fun <T : Any> create2(owner: LifecycleOwner): ObservableTransformer<T, T> {
            return RxLive(owner)
        }
    }


    /**
     * Never emits; its completion alone ends every stream this transformer was applied to.
     */
    @JvmField
    val subject: PublishSubject<T> = PublishSubject.create()


    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return if (mLifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            // 生命周期已结束，直接返回空的 Observable
            Observable.empty()
        } else {
            // Main.immediate runs the registration in place when already on the main thread, and
            // otherwise blocks the calling thread until the main thread has done it.
            runBlocking(Dispatchers.Main.immediate) {
                mLifecycleOwner.lifecycle.addObserver(this@RxLive)
            }
            // Upstream is subscribed as a downstream subscribes, so that no item comes before
            // there is one to take it; the subject's completion ends (disposes) it.
            upstream.takeUntil(subject)
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    fun onStateChanged() {
        if (mLifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            if (!subject.hasComplete()) {
                subject.onComplete()
            }
            runBlocking(Dispatchers.Main.immediate) {
                mLifecycleOwner.lifecycle.removeObserver(this@RxLive)
            }
        }
    }


}

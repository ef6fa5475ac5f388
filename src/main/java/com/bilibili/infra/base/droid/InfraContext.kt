/*
 * Holds the process-wide Application and one LifecycleDispatcher, which attach registers with that
 * Application for activity lifecycle events. attach must run before application is read, because
 * reading an unset lateinit property throws. The dispatcher counts created and started activities
 * and keeps a weak reference to the last resumed one. For each event it forwards first to every
 * registered ActivityLifecycleCallbacks, then to every ActivityObserver. Attaching a different
 * Application unregisters from the old one and resets that state. Attaching the same instance
 * again changes nothing.
 */
package com.bilibili.infra.base.droid

import android.app.Activity
import android.app.Application
import android.app.Application.ActivityLifecycleCallbacks
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.annotation.MainThread
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

object InfraContext {
    /**
     * Assigned only by attach; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var application: Application
    var lifecycleDispatcher =
        LifecycleDispatcher()
    /**
     * Built on first access and bound to the main looper, so anything posted to it runs on the
     * main thread.
     */
    val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    @MainThread
    fun attach(app: Application) {
        // The isInitialized check is needed because touching the unset lateinit property would
        // throw.
        if (this::application.isInitialized) {
            // Identity comparison: the same instance keeps its registration, counts and listeners
            // untouched.
            if (app === this.application)
                return
            // The dispatcher object is reused, so its counts, resumed reference and listener lists
            // are reset here; callers must register their callbacks and observers again after a
            // re-attach.
            this.application.unregisterActivityLifecycleCallbacks(lifecycleDispatcher)
            this.lifecycleDispatcher.createdCount = 0
            this.lifecycleDispatcher.startedCount = 0
            this.lifecycleDispatcher.resumedActivity = null
            this.lifecycleDispatcher.callbacks.clear()
            this.lifecycleDispatcher.observers.clear()
            Log.w("InfraContext", "re-attach application! replace `${application}` to `${app}`")
        }
        app.registerActivityLifecycleCallbacks(lifecycleDispatcher)
        application = app
    }

    /**
     * Only created, stopped and destroyed reach overridable hooks; started, resumed and paused are
     * received but do nothing.
     */
    open class ActivityObserver {

        /**
         * Internal entry points called by the dispatcher; subclasses override only the protected
         * hooks below.
         */
        internal fun internalOnActivityCreated(activity: Activity) {
            onActivityCreated(activity)
        }

        internal fun internalOnActivityStarted(activity: Activity) {

        }

        internal fun internalOnActivityResumed(activity: Activity) {

        }

        internal fun internalOnActivityPaused(activity: Activity) {

        }

        internal fun internalOnActivityStopped(activity: Activity) {
            onActivityStopped(activity)
        }

        internal fun internalOnActivityDestroyed(activity: Activity) {
            onActivityDestroyed(activity)
        }

        /**
         * Default hooks do nothing, so subclasses override only the events they need.
         */
        protected open fun onActivityCreated(activity: Activity) {

        }

        protected open fun onActivityStopped(activity: Activity) {

        }

        protected open fun onActivityDestroyed(activity: Activity) {

        }
    }

    class LifecycleDispatcher : ActivityLifecycleCallbacks {
        /**
         * Goes up on start and down on stop: with two activities started and one stopped it is 1.
         */
        var startedCount = 0
        var createdCount = 0
        /**
         * Weak, so it does not keep an activity alive. It is replaced on each resume and not
         * cleared on pause.
         */
        var resumedActivity: WeakReference<Activity>? = null

        /**
         * Copy-on-write lists let listeners add or remove themselves during dispatch, because each
         * forEach runs over a snapshot.
         */
        val callbacks = CopyOnWriteArrayList<ActivityLifecycleCallbacks>()
        val observers = CopyOnWriteArrayList<ActivityObserver>()

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            callbacks.forEach {
                it.onActivitySaveInstanceState(activity, outState)
            }
        }

        override fun onActivityStarted(activity: Activity) {
            startedCount++
            callbacks.forEach {
                it.onActivityStarted(activity)
            }
            observers.forEach {
                it.internalOnActivityStarted(activity)
            }
        }

        override fun onActivityPaused(activity: Activity) {
            callbacks.forEach {
                it.onActivityPaused(activity)
            }
            observers.forEach {
                it.internalOnActivityPaused(activity)
            }
        }

        override fun onActivityStopped(activity: Activity) {
            startedCount--
            callbacks.forEach {
                it.onActivityStopped(activity)
            }

            observers.forEach {
                it.internalOnActivityStopped(activity)
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            createdCount--
            callbacks.forEach {
                it.onActivityDestroyed(activity)
            }
            observers.forEach {
                it.internalOnActivityDestroyed(activity)
            }
            // Cleared only when the destroyed activity is the one last resumed. If A resumes, then
            // B resumes, destroying A leaves B in place.
            if (this.resumedActivity != null && activity === this.resumedActivity?.get()) {
                val previousActivity = resumedActivity?.get()

                // clear() empties the reference but leaves resumedActivity non-null, and its get()
                // then returns null.
                resumedActivity?.clear()
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            createdCount++
            callbacks.forEach {
                it.onActivityCreated(activity, savedInstanceState)
            }
            observers.forEach {
                it.internalOnActivityCreated(activity)
            }
        }

        override fun onActivityResumed(activity: Activity) {
            if (resumedActivity?.get() != null) {
                val previousActivity = resumedActivity?.get()?.javaClass?.name
            }
            resumedActivity = WeakReference(activity)
            callbacks.forEach {
                it.onActivityResumed(activity)
            }
            observers.forEach {
                it.internalOnActivityResumed(activity)
            }
        }
    }
}

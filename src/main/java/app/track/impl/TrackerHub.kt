package app.track.impl

import app.track.TrackerConfig
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 统计代理，对外所有的统计的方法
 *
 * Callers reach it both as `TrackerHub.INSTANCE.track(...)` and as `TrackerHub.track(...)`, from
 * Java and from Kotlin, so the methods stand on the instance (for Kotlin) and on the companion
 * (static for Java); the instance ones have other JVM names so the two do not clash.
 */
class TrackerHub {

    /**
     * Calls trackers in list order with no catch, so an exception from one skips the rest. With no
     * trackers this does nothing.
     */
    @JvmName("trackOnInstance")
    fun track(eventKey: String): TrackerHub {
        for (tracker in trackers) {
            tracker.setPageId(eventKey)
        }
        return this
    }

    @JvmName("trackValuesOnInstance")
    fun trackValues(eventKey: String, values: Map<String, *>): TrackerHub {
        for (tracker in trackers) {
            tracker.trackEvent(eventKey, values)
        }
        return this
    }

    @JvmName("trackErrorOnInstance")
    fun trackError(e: Throwable): TrackerHub {
        for (tracker in trackers) {
            tracker.reportError(e)
        }
        return this
    }

    companion object {

        @JvmField
        val INSTANCE = TrackerHub()

        @JvmField
        val instance = INSTANCE

        @JvmField
        val Analytics = INSTANCE

        @JvmField
        val analytics = INSTANCE

        /**
         * Copy-on-write, so trackers can be added while a dispatch loop runs. Each loop iterates over
         * a snapshot.
         */
        @JvmField
        val trackers = CopyOnWriteArrayList<TrackerConfig>()

        @JvmStatic
        fun getInstance(): TrackerHub = INSTANCE

        @JvmStatic
        fun track(eventKey: String): TrackerHub = INSTANCE.track(eventKey)

        @JvmStatic
        fun trackValues(eventKey: String, values: Map<String, *>): TrackerHub = INSTANCE.trackValues(eventKey, values)

        @JvmStatic
        fun trackError(e: Throwable): TrackerHub = INSTANCE.trackError(e)

        // The same three reports under the other names that callers use.
        @JvmStatic
        fun trackEvent(eventKey: String): TrackerHub = track(eventKey)

        @JvmStatic
        fun trackEvent(eventKey: String, values: Map<String, *>): TrackerHub = trackValues(eventKey, values)

        @JvmStatic
        fun logEvent(eventKey: String): TrackerHub = track(eventKey)

        @JvmStatic
        fun logEvent(eventKey: String, values: Map<String, *>): TrackerHub = trackValues(eventKey, values)

        @JvmStatic
        fun onEvent(eventKey: String, values: Map<String, *>): TrackerHub = trackValues(eventKey, values)

        @JvmStatic
        fun event(eventKey: String, values: Map<String, *>): TrackerHub = trackValues(eventKey, values)

        @JvmStatic
        fun reportException(e: Throwable): TrackerHub = trackError(e)
    }
}

package tv.danmaku.android.log.internal

import com.bilibili.lib.foundation.DefaultApps
import app.util.store.AppContext

// The main process is reported as "main", any other process by the part after ':'.
internal object BlogProcessName : () -> String {
    override fun invoke(): String {
        // Throws "Need Init Foundation" before AppContext is set; the cast throws if apps isn't
        // DefaultApps.
        val rawProcess = (requireNotNull(AppContext.instance) { "Need Init Foundation" }.apps as DefaultApps).processName
        return when {
            rawProcess == (requireNotNull(AppContext.instance) { "Need Init Foundation" }.apps as DefaultApps).appId -> "main"
            // Keeps only the text after the first ':' as the name.
            rawProcess.contains(":") -> rawProcess.substringAfter(":")
            else -> rawProcess
        }
    }
}

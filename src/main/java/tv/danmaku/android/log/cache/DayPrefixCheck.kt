/*
 * Matches files whose names start with the given day string.
 */
package tv.danmaku.android.log.cache

import java.io.File

internal class DayPrefixCheck(private val day: String) : (File) -> Boolean {
    override fun invoke(f: File): Boolean {
        return f.name.startsWith(day)
    }
}

/*
 * Matches files whose names start with any listed date; an empty list matches none.
 */
package tv.danmaku.android.log.adapters

import java.io.File

internal class ValidDateFilter(private val dates: List<String>) : (File) -> Boolean {
    override fun invoke(f: File): Boolean {
        return dates.any { f.name.startsWith(it) }
    }
}

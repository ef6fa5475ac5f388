/*
 * Formats this process's id in parentheses, for example "(1234)", on every call.
 */
package tv.danmaku.android.log.internal

import android.os.Process

internal object PidString : () -> String {
    override fun invoke(): String {
        return buildString {
            append('(').append(Process.myPid()).append(')')
        }
    }
}

package com.eltator.vanilla.base.pop

import kotlinx.coroutines.CoroutineScope

// Coroutine block that runs the given background work
internal fun doTaskBody(doInBackground: () -> Unit): suspend CoroutineScope.() -> Unit = {
    doInBackground()
}

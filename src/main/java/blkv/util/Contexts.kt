package blkv.util

import android.content.Context
import app.util.AppVersionHelper

/** The name of the process this context runs in. */
val Context.process: String?
    get() = AppVersionHelper.getProcessName(this)

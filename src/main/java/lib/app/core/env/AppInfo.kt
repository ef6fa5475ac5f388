package lib.app.core.env

import android.os.Bundle

/**
 * The running app's identity as the foundation library reads it: the package id and the
 * application's manifest meta-data.
 */
interface AppInfo {
    val appId: String
    val metaData: Bundle
}

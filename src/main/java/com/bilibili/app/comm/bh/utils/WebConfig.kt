package com.bilibili.app.comm.bh.utils

import app.webview.resource.WebResourceCallback

object WebConfig {

    /**
     * Resolves a boolean flag for a key; by default returns the given fallback.
     */
    var abPredicate : (key: String, default: Boolean) -> Boolean = { _, default -> default }

    /**
     * Resolves a string config for a key; by default returns the given fallback.
     */
    var configFallback : (key: String, default: String) -> String = { _, default -> default }

    /**
     * Mutable hook; the default overrides nothing, so assign a real callback to change behavior.
     */
    var callback: WebResourceCallback = object : WebResourceCallback {}

    /**
     * The offline-resource provider; the page monitor injects its load-report script only once
     * one is set. None is set by default.
     */
    @JvmField
    var modResourceProvider: ModResourceProvider? = null

    interface ModResourceProvider

}

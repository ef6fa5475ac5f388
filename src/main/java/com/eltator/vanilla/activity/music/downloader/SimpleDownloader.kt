/*
 * Queues download requests in a RequestManager built with a DirectExecutor, and runs each one by
 * passing its url and output to the shared Downloader instance. download wraps the url and output
 * in a request and enqueues it with this object as the handler. The manager later calls handle,
 * and download progress goes back to the manager through an adapter built from its task callback.
 * removeCallbacks detaches one owner's callbacks from both waiting and running requests.
 */
package com.eltator.vanilla.activity.music.downloader

import recognize.model.request.AsyncRequestHandler
import recognize.model.request.RequestCallback
import recognize.model.request.RequestManager
import app.media.library.video.io.download.Downloader
import app.music.download.ConflictProgressAdapter
import app.music.download.ConflictRequestCallback
import app.music.download.SimpleDownloadRequest
import app.beauty.executor.DirectExecutor

class SimpleDownloader : AsyncRequestHandler<SimpleDownloadRequest, String> {

    val queue = RequestManager<SimpleDownloadRequest, String>(10, DirectExecutor())

    override fun handle(
        request: SimpleDownloadRequest,
        callback: RequestManager<SimpleDownloadRequest, String>.TaskCallback
    ) {
        // Progress reaches the manager only through the adapter, which is built from both the task
        // callback and the request.
        Downloader.DownloaderHolder.INSTANCE.download(
            request.url,
            request.output,
            ConflictProgressAdapter(callback, request)
        )
    }

    /**
     * Each call builds a new request, even when the same url and output are already queued.
     */
    fun download(url: String, output: String, callback: ConflictRequestCallback) {
        queue.enqueue(
            SimpleDownloadRequest(url, output),
            this,
            callback
        )
    }

    fun removeCallbacks(who: String) {
        // Drops the callbacks registered by this owner from both task lists
        val condition = { callback: RequestCallback<SimpleDownloadRequest, String> ->
            callback is ConflictRequestCallback && callback.who == who
        }
        // Only ConflictRequestCallback instances whose who equals the argument match, so other
        // callback types stay registered even for that owner.
        queue.removeCallbacks(condition, queue.waitingRequests)
        queue.removeCallbacks(condition, queue.runningRequests)
    }
}

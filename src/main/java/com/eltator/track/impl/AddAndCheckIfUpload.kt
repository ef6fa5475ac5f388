/*
 * Saves tracking events on the tracker's handler thread and uploads them in batches once the
 * stored count plus the new event reaches batchSize. A successful upload clears the table, while a
 * failed one saves only the new event, so the stored rows wait for the next batch.
 */
package com.eltator.track.impl

import app.log.AppLog
import app.track.impl.VersaTracker
import app.track.TrackEvent
import kotlinx.coroutines.withContext
import kotlinx.coroutines.android.asCoroutineDispatcher
import java.util.LinkedList

/**
 * 新增上报数据并且检查是否需要立即上报
 */
internal suspend fun VersaTracker.addAndCheckIfUpload(reportData :TrackEvent) {
    return  withContext(handler.asCoroutineDispatcher()) {
        insertReport(this@addAndCheckIfUpload,reportData)
    }
}

private fun insertReport(tracker: VersaTracker,reportData :TrackEvent){
    runCatching {
        // 查询所有数据,形成一个列表，用于达到一定数量后才上报
        val list: MutableList<TrackEvent> = LinkedList()
        list.add(reportData)
        val tracks = tracker.trackDao.value.getAllTracks()
        val count = tracker.trackDao.value.getCount()
        // With batchSize 10, a count of 8 gives 9 and the event is only stored; a count of 9 gives
        // 10 and triggers an upload.
        if (count + 1L < tracker.batchSize) {
            // 当新增该条数据后数量未达到上报数量时，只本地存储
            tracker.trackDao.value.insertTrack(reportData)
        } else {
            list.addAll(0,tracks)
            if (VersaTracker.upload(tracker, list)) {
                // 数据上报成功后，直接清空数据库
                tracker.trackDao.value.deleteAll()
            } else {
                tracker.trackDao.value.insertTrack(reportData)
            }
        }
    }.onFailure {
        if (tracker.debugEnabled) {
            AppLog.error("VersaTracker", "insert error ${it.message}")
        }
    }
}

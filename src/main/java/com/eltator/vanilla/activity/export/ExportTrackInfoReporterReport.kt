/*
 * Gathers timeline, video and export settings into an ExportTrackInfo, serializes it with Gson and
 * posts it once to a report endpoint. The request runs through the IO scheduler transformer and
 * its results are discarded. Any exception thrown while building the payload or subscribing is
 * printed and passed to TrackerHub, wrapped in ExportTrackInfoReportException, so the caller never
 * sees it.
 */
package com.eltator.vanilla.activity.export

import app.core.VideoUtils
import app.export.ui.ReportTrackConverter
import app.core.net.ServiceFactory
import app.network.service.MontageApi
import app.net.rx.IoSchedulerTransformer
import app.track.impl.TrackerHub
import app.util.store.Flags
import app.video.op.VideoOp
import app.video.editor.timeline.TimelineEditor
import com.google.gson.Gson
import com.eltator.library.video.core.export.ExportSetting
import com.eltator.vanilla.net.model.ExportInfoReq
import io.reactivex.internal.functions.Functions

inline fun reportExportTrackInfo(
    mPresenterManager: TimelineEditor,
    mVideoOP: VideoOp,
    mExportSetting: ExportSetting
) {
    try {
        val background = VideoUtils.formatHex(mPresenterManager.getBackgroundColor())

        val tracks = ReportTrackConverter.convert(ReportTrackConverter.instance, mPresenterManager)
        val originVideoHeight = mVideoOP.originVideoHeight
        val originVideoWidth = mVideoOP.originVideoWidth
        val exportVideoHeight = mVideoOP.videoHeight
        val exportVideoWidth = mVideoOP.videoWidth
        val duration = mVideoOP.duration
        // The original voice counts as closed while the timeline is muted.
        val isCloseOriginVoice = mPresenterManager.isMuted()
        // The export height is reported as the clarity value.
        val clarity = mExportSetting.height
        val mbps = mExportSetting.mbpsScale
        val fps = mExportSetting.fps
        val exportTrackInfo = ExportTrackInfo(
            background,
            originVideoHeight,
            originVideoWidth,
            exportVideoHeight,
            exportVideoWidth,
            duration,
            isCloseOriginVoice,
            clarity,
            mbps,
            fps,
            tracks
        )
        val api = ServiceFactory.ApiFactory.create(MontageApi::class.java)
        // The first endpoint is used while Flags.ENABLED is false and the second otherwise; both
        // share the same path.
        val url = if (!Flags.ENABLED) {
            "http://analytics-dev.vendor.example/app/magicCut/videoReport"
        } else {
            "https://g.analytics.vendor.example/app/magicCut/videoReport"
        }
        // The whole object, including the nested tracks and clips, becomes one JSON string, which
        // is wrapped in ExportInfoReq.
        val result = Gson().toJson(exportTrackInfo)

        // Fire and forget: emissions, errors and completion are ignored
        val emptyConsumer = Functions.emptyConsumer<Any>()
        api.postExportInfo(url, ExportInfoReq(result))
            .compose(IoSchedulerTransformer.INSTANCE)
            .subscribe(emptyConsumer, emptyConsumer, Functions.EMPTY_ACTION, emptyConsumer)
    } catch (e: Exception) {
        e.printStackTrace()
        TrackerHub.trackError(ExportTrackInfoReportException(e))
    }
}

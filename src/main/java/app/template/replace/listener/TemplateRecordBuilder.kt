/*
 * Turns a template request into a single Record and then starts resource downloads using one
 * shared TemplateResourceLoader state. build first gives that state a resource manager with merged
 * local material mappings and a converter for each clip kind. If the request has a template whose
 * version is not below "0.3", build then fills the Record's size, background color and five track
 * lists from the template's tracks. Every build call reuses the same state object, and destroy
 * releases the managers held by it and by the uploader.
 */
package app.template.replace.listener

import android.graphics.Color
import android.text.TextUtils
import app.log.AppLog
import app.core.VideoUtils
import app.template.converter.RecordExportListener
import app.template.converter.TemplateMaterialUploader
import app.template.converter.TemplateResourceLoader
import app.template.download.TemplateResourceManagerImpl
import app.template.clip.convert.AudioClipConverter
import app.template.clip.convert.EffectClipBuilder
import app.template.clip.convert.StickerClipConverter
import app.template.clip.convert.VideoClipConverter
import com.eltator.library.video.bean.clip.Audio
import com.eltator.library.video.bean.clip.Caption
import com.eltator.library.video.bean.clip.Master
import com.eltator.library.video.bean.clip.PasterClip
import com.eltator.library.video.bean.clip.PicInPic
import com.eltator.library.video.bean.clip.RecognizeCaption
import com.eltator.library.video.bean.clip.Sticker
import com.eltator.library.video.bean.clip.VideoFxClip
import com.eltator.library.video.bean.track.AudioTrack
import com.eltator.library.video.bean.track.MasterTrack
import com.eltator.library.video.bean.track.PasterTrack
import com.eltator.library.video.bean.track.PicInPicTrack
import com.eltator.library.video.bean.track.RecognizeCaptionTrack
import com.eltator.library.video.bean.track.Track
import com.eltator.library.video.bean.track.VideoFxTrack
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.op.Record
import com.eltator.vanilla.template.adapter.data.mkn2record.TextClipAdapter
import com.eltator.vanilla.template.business.model.RecordBuilderRequest

class TemplateRecordBuilder : RecordBuilder {
    /**
     * Used only in destroy, where its resourceManager is released.
     */
    val builder = TemplateMaterialUploader()

    /**
     * One loader for the builder's lifetime; each build call overwrites its fields.
     */
    private val recordBuilderState = TemplateResourceLoader()

    override fun build(request: RecordBuilderRequest?, buildCallback: RecordExportListener) {
        val state: TemplateResourceLoader = recordBuilderState

        //资源管理：1、下载资源2、替换参数
        state.mResourceManager = TemplateResourceManagerImpl(request)

        state.recordRequest = request
        // Request mappings go in first and package mappings second, so on a duplicate key the
        // package value wins: key "a" mapped in both keeps the mknPackageInfo value. With a null
        // request the map stays empty.
        val replaceMaterialMap: MutableMap<String, String> = HashMap()

        if(request!=null){
            if(request.localMaterialMapping!=null){
                replaceMaterialMap.putAll(request.localMaterialMapping!!)
            }
        }
        if(request!=null){
            if(request.mknPackageInfo!=null&&request.mknPackageInfo.localMaterialMapping!=null){
                replaceMaterialMap.putAll(request.mknPackageInfo.localMaterialMapping!!)
            }
        }

        // The manager gets the merged map before any clip is converted, and each converter below
        // is passed this same manager.
        state.mResourceManager.setParams(replaceMaterialMap)

        // The holders set here are read back from the state inside the track loop, so these
        // assignments must come first.
        state.clipConverter = VideoClipConverter()

        state.recordHolder = TextClipAdapter() //转换文字Clip

        state.detailHolder = StickerClipConverter() //转换素材Clip

        state.tagInfo = AudioClipConverter() //转换音频Clip

        state.extraHolder = EffectClipBuilder() //转换特效Clip

        // The callback is also the error channel: the low-version case reports through its
        // onPathReady.
        state.loadView = buildCallback
        // With a null request or mknTemplate the whole block is skipped, but the download call at
        // the end still runs.
        state.recordRequest?.mknTemplate?.let{ templatePackage ->
            // 低于0.3版本的模板包不支持，直接回调错误
            if (templatePackage.version == null || templatePackage.version.compareTo("0.3") < 0) {
                // A null version, or one that orders before "0.3" as a string, such as "0.2", ends
                // the build here. The error text goes to onPathReady, and the return skips the
                // download call.
                val ErrorLowVersion = VideoUtils.appContext.getString(R.string.string_draft_low_version)
                state.loadView?.onPathReady(ErrorLowVersion)
                return
            }
            // Only one Record is built, and it is stored on the state before its tracks are
            // filled.
            val recordList: MutableList<Record> = ArrayList()

            val record = Record()
            recordList.add(record)
            state.recordList = recordList
            // These lists go into trackMap before the loop fills them, so the map holds every
            // track added later.
            val masterTrackList = ArrayList<Track<*>>()
            val picInPicTrackList = ArrayList<Track<*>>()
            val audioTrackList = ArrayList<Track<*>>()
            val pasterTrackList = ArrayList<Track<*>>()
            val videoFxTrackList = ArrayList<Track<*>>()

            //创建视频画幅
            templatePackage.template.dimension?.let {
                // Skipped when the template has no dimension; width and height are passed for both
                // pairs of arguments.
                record.writeSize(
                it.width,
                it.height,
                it.width,
                it.height
            ) }

            //背景颜色
            templatePackage.template.bgColor?.let {  bgColor ->
                val backgroundColor = if (TextUtils.isEmpty(bgColor)) Color.TRANSPARENT else {
                    // An empty string gives transparent. A string starting with "#" goes to
                    // Color.parseColor, falling back to transparent if that throws. Any other
                    // string is read as a decimal integer, so "-1" gives -1.
                    var colorInt: Int? = null
                    try {
                        if (bgColor.startsWith("#")) {
                            colorInt = Color.parseColor(bgColor)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // The failure is logged and swallowed, leaving colorInt null so the
                        // fallback below applies.
                        AppLog.infoAll("parseColor-error", " $bgColor")
                    }
                    colorInt ?: if (bgColor.startsWith("#")) Color.TRANSPARENT else bgColor.toInt()
                }
                record.writeBackgroundColor(backgroundColor)
            }

            // Each list is keyed by its clip class's simple name, so the Master list sits under
            // "Master".
            val trackMap = record.trackMap

            //创建主轨、画中画、音频轨、贴纸轨、特效轨
            trackMap[Master::class.java.simpleName] = masterTrackList
            trackMap[PicInPic::class.java.simpleName] = picInPicTrackList
            trackMap[PasterClip::class.java.simpleName] = pasterTrackList
            trackMap[Audio::class.java.simpleName] = audioTrackList
            trackMap[VideoFxClip::class.java.simpleName] = videoFxTrackList
             //轨道类型：0主轨 1画中画 2贴纸 3音频 4特效
             for ((trackIndex,track) in templatePackage.template.tracks.orEmpty().withIndex()){
                 when(track.type){
                     0 ->{
                         val masterTrack = MasterTrack()
                         // Master and picture-in-picture clips go through state.convertClip, and
                         // the resulting list is cast to the track's clip type.
                         val masterClipList = track.clips?.map {
                             state.convertClip(it)
                         } as List<Master>
                         // If the new track's clips is null nothing is added, but the track is
                         // still registered.
                         masterTrack.clips?.addAll(masterClipList)
                         masterTrackList.add(masterTrack)
                         masterTrack.order = trackIndex.toFloat()

                     }
                     1 -> {
                         val picInPicTrack = PicInPicTrack()
                         val picInPicClipList = track.clips?.map {
                             state.convertClip(it)
                         } as List<PicInPic>
                         picInPicTrack.clips?.addAll(picInPicClipList)
                         picInPicTrackList.add(picInPicTrack)
                         picInPicTrack.order = trackIndex.toFloat()
                     }
                     2 -> {
                         val pasterTrack = PasterTrack()
                         val recognizeCaptionTrack = RecognizeCaptionTrack()
                         //素材类型：201贴纸，202、203文字
                         val pasterClipList = track.clips?.map {
                             // Each result takes the source clip's id. An unknown type, a null
                             // holder or a null conversion gives null, which no branch below
                             // matches, so that clip is dropped.
                             when(it.type){
                                 202, 203 ->{
                                     state.recordHolder?.toCaptionClip(
                                         it.textClip,
                                         it,
                                         state.mResourceManager,
                                         state.recordRequest
                                     )?.apply { id=it.id }
                                 }
                                 201 ->{
                                     state.detailHolder?.toStickerClip(
                                         it.stickerClip,
                                         it,
                                         state.mResourceManager,
                                         state.recordRequest
                                     )?.apply { id=it.id }
                                 }
                                 else -> null
                             }
                         }
                         pasterClipList?.onEach { clip->
                             if(clip is RecognizeCaption){
                                 recognizeCaptionTrack.addClip(clip)
                             }else {
                                 when(clip) {
                                     is Caption -> {
                                         pasterTrack.addClip(clip)

                                     }
                                     is Sticker -> {
                                         pasterTrack.addClip(clip)
                                     }
                                 }
                             }
                         }
                         // Both tracks are added even when empty and share one order, so each
                         // template track of this type adds two entries.
                         pasterTrackList.add(pasterTrack)
                         pasterTrackList.add(recognizeCaptionTrack)
                         pasterTrack.order= trackIndex.toFloat()
                         recognizeCaptionTrack.order= trackIndex.toFloat()
                     }
                     3->{
                         val audioTrack = AudioTrack()
                         val audioClipList = track.clips?.map {
                            // Audio conversion uses tagInfo on the clip's audioClip part and
                            // copies the source id; a track without clips adds nothing.
                            state.tagInfo?.toAudioClip(
                                 it.audioClip,
                                 it,
                                 state.mResourceManager,
                                 state.recordRequest
                             )?.apply { id=it.id }
                         }
                         audioClipList?.let {
                             audioTrack.clips?.addAll(it)
                         }
                         audioTrackList.add(audioTrack)
                         audioTrack.order= trackIndex.toFloat()
                     }
                     4->{
                         val videoFxTrack = VideoFxTrack()
                         val videoFxClipList = track.clips?.map {
                             // Effects follow the same pattern through extraHolder and the clip's
                             // effectClip part.
                             state.extraHolder?.toEffectClip(
                                 it.effectClip,
                                 it,
                                 state.mResourceManager,
                                 state.recordRequest
                             )?.apply { id=it.id }
                         }
                         videoFxClipList?.let {
                             videoFxTrack.clips.addAll(it)
                         }
                         videoFxTrackList.add(videoFxTrack)
                         videoFxTrack.order= trackIndex.toFloat()
                     }
                 }
             }
        }
        // The state object is passed along, so the record list built above must be in place before
        // this starts. cancelAll is what starts the queued downloads (DownloadResourceDelegate).
        state.mResourceManager.downloadFile(
            TemplateResourceLoader::class.java.simpleName,
            state
        ).cancelAll()
    }

    //停止下载以及销毁
    override fun destroy() {
        // resourceManager is released only when it is non-null, while the compressor is always
        // stopped.
        recordBuilderState.run {
            resourceManager?.release()
            templateCompressor.stop()
        }
        builder.resourceManager.release()
    }
}

/*
 * Turns the uploader's records into MKN templates and hands them back to it. launchBuild builds
 * every record on the IO dispatcher, then publishes the results on the main thread. buildTemplate
 * stamps the version, runs the record adapter and adds one MKNTrack per accepted record track.
 * toMknClip copies each clip's timing and lets the adapter for its kind fill the typed part. Along
 * the way, the clip id and local file of each converted resource are written into the uploader's
 * localMaterialMapping.
 */
@file:JvmName("TemplateMknBuild")

package app.template.converter

import com.eltator.library.video.bean.clip.Audio
import com.eltator.library.video.bean.clip.Caption
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.ExtractAudio
import com.eltator.library.video.bean.clip.Music
import com.eltator.library.video.bean.clip.MusicEffect
import com.eltator.library.video.bean.clip.PicInPic
import com.eltator.library.video.bean.clip.RecognizeCaption
import com.eltator.library.video.bean.clip.RecordAudio
import com.eltator.library.video.bean.clip.Sticker
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.bean.clip.VideoFxClip
import com.eltator.vanilla.activity.video.op.Record
import com.eltator.vanilla.template.mkn.MKNTemplate
import com.eltator.vanilla.template.mkn.model.IMKNResource
import com.eltator.vanilla.template.mkn.model.MKNClip
import com.eltator.vanilla.template.mkn.model.MKNTrack
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The lowest template version the record builder opens (TemplateRecordBuilder rejects older ones).
 */
private const val MKN_VERSION = "0.3"

/**
 * A new Job with no body; it stays active until its holder completes or cancels it.
 */
fun idleJob(): Job = Job()

/**
 * Builds the templates on the IO dispatcher, then, on the main thread, registers the uploader for
 * the upload events and starts the upload of every bound material. A failed build reaches the
 * callback the way a failed upload does.
 */
fun launchBuild(uploader: TemplateMaterialUploader): Job = uploader.launch(Dispatchers.IO) {
    // Every record is built before anything is published, so one failing record leaves outputs and
    // template unchanged.
    val built = try {
        uploader.records.orEmpty().map { uploader.buildTemplate(it) }
    } catch (e: CancellationException) {
        // Cancellation is an Exception too, so it is rethrown here; otherwise the general catch
        // below would report it through onStart as a failed build.
        throw e
    } catch (e: Exception) {
        e.printStackTrace()
        withContext(Dispatchers.Main) { uploader.onStart(e.message) }
        return@launch
    }
    // The uploader's outputs, template and upload are touched only here, on the main thread, after
    // the whole build succeeded.
    withContext(Dispatchers.Main) {
        uploader.outputs.addAll(built)
        // With no records, built is empty and template becomes null; with three records, outputs
        // gets all three and template is the first.
        uploader.template = built.firstOrNull()
        uploader.resourceManager
            .uploadTemplate(TemplateMaterialUploader::class.java.simpleName, uploader)
            .clearCache()
    }
}

/**
 * One track per record track that has a template type, in track order; the canvas size is the
 * record's.
 */
private fun TemplateMaterialUploader.buildTemplate(record: Record): MKNTemplate {
    val mknTemplate = MKNTemplate()
    mknTemplate.version = MKN_VERSION
    mknTemplate.suggestParseMinVersion = MKN_VERSION
    val model = mknTemplate.template
    // The record adapter fills the model before any track is added to it.
    initAdapter?.applyToRecord(record, model)
    val size = record.readSize()
    // Reuses the model's track list if it has one; otherwise it attaches a new list, so the adds
    // below land in the model.
    val tracks = model.tracks ?: ArrayList<MKNTrack>().also { model.tracks = it }
    for (track in record.allTracks) {
        val mknTrack = MKNTrack()
        trackInitAdapter?.applyTrack(track, mknTrack)
        // A type that is still negative after the track adapter has run leaves the track out,
        // along with all its clips.
        if (mknTrack.type < 0) continue
        // Clips of kinds toMknClip doesn't handle come back null and are dropped; size[0] is the
        // width and size[1] the height.
        mknTrack.clips = track.clips.mapNotNull { toMknClip(it, size[0], size[1]) }
        tracks.add(mknTrack)
    }
    return mknTemplate
}

private fun TemplateMaterialUploader.toMknClip(clip: Clip, width: Int, height: Int): MKNClip? {
    val mknClip = MKNClip()
    mknClip.id = clip.id
    mknClip.start = clip.start
    mknClip.end = clip.end
    mknClip.inPoint = clip.inPoint
    mknClip.duration = clip.playDuration
    // A clip with no origin item gets an origin duration of 0.
    mknClip.originDuration = clip.originAttachItem?.duration ?: 0L
    // The clip types the record builder reads back (MKNTemplate.CLIP_TYPE_*).
    val resource: IMKNResource? = when (clip) {
        is Video -> {
            // Picture-in-picture is told apart inside the Video branch; every other Video is typed
            // as master.
            mknClip.type = if (clip is PicInPic) MKNTemplate.CLIP_TYPE_PIC_IN_PIC else MKNTemplate.CLIP_TYPE_MASTER
            // With no video adapter the safe call yields null, and also still runs, so videoClip
            // is set to null while the clip keeps its type.
            videoClipAdapter?.toMknVideoClip(clip, resourceManager, grayScaleVideoMap, width, height)
                .also { mknClip.videoClip = it }
        }
        is Caption -> {
            mknClip.type = if (clip is RecognizeCaption) MKNTemplate.CLIP_TYPE_RECOGNIZE_CAPTION else MKNTemplate.CLIP_TYPE_CAPTION
            textClipAdapter?.toMknTextClip(clip, resourceManager, width, height).also { mknClip.textClip = it }
        }
        is Sticker -> {
            mknClip.type = MKNTemplate.CLIP_TYPE_STICKER
            stickerClipAdapter?.toMknStickerClip(clip, resourceManager, width, height)
                .also { mknClip.stickerClip = it }
        }
        is Audio -> {
            // The audio kinds are tested in this order and the first match wins; any other Audio
            // is typed NONE and is still returned.
            mknClip.type = when (clip) {
                is ExtractAudio -> MKNTemplate.CLIP_TYPE_EXTRACT_AUDIO
                is Music -> MKNTemplate.CLIP_TYPE_MUSIC
                is RecordAudio -> MKNTemplate.CLIP_TYPE_RECORD_AUDIO
                is MusicEffect -> MKNTemplate.CLIP_TYPE_MUSIC_EFFECT
                else -> MKNTemplate.CLIP_TYPE_NONE
            }
            audioClipAdapter?.toMknAudioClip(clip, resourceManager).also { mknClip.audioClip = it }
        }
        is VideoFxClip -> {
            // The effect clip is stored directly and the branch yields null, so effect clips never
            // add a local-file mapping.
            mknClip.type = MKNTemplate.CLIP_TYPE_VIDEO_FX
            mknClip.effectClip = videoFxAdapter?.toMknEffectClip(clip, resourceManager)
            null
        }
        else -> return null
    }
    // The record builder opens these clips from the local file rather than downloading them.
    val localFile = resource?.localMaterialFile
    val clipId = clip.id
    // A clip that has no id or no local file adds nothing; a repeated id overwrites the earlier
    // file.
    if (localFile != null && clipId != null) {
        localMaterialMapping[clipId] = localFile
    }
    return mknClip
}

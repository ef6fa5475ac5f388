/*
 * Provides file storage for 3D tracking: a JSON camera-projection config, per-frame rigid pose
 * data, gzip-compressed foreground depth arrays, and original frames saved as JPG. Paths come from
 * SavePaths under the TRACKING3D feature directory. File reads and writes done directly in this
 * class run as blocks inside ExternalFilesDirectory's read or write locks. Rigid data is cached
 * per path in rigidFiler under its lock; getRigidDataByIds fills that cache and getRigidData
 * consults it. Record lookup, queries and feature saving are delegated to the SaveBackend.
 */
package com.eltator.library.recognize.seg.project.tracking3d.file

import android.graphics.Bitmap
import com.google.gson.Gson
import com.eltator.library.base.utils.recognize.MASK_MODE
import camera.projection.CameraProjection
import app.file.external.ExternalFilesDirectory
import com.eltator.library.recognize.bean.RigidData
import com.eltator.library.recognize.bean.file.SaveEnum
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import recognize.mask.map.RecognizedMap
import app.recognize.save.SavePaths
import app.tracking.service.TrackingService
import app.recognize.save.spi.SaveBackend
import app.recognize.save.writer.CachedJpegSaver
import app.recognize.save.writer.GzipMaskSaver
import app.recognize.save.writer.MaskSaver
import com.eltator.library.recognize.recognize.file.save.RecognizerSaveException
import okio.GzipSink
import okio.buffer
import okio.sink
import okio.source
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.withLock

class RecognizerTrackingFileManager(
    private val mMapManager: SaveBackend
) : TrackingService {
    /**
     * Savers keyed by output format, filled once at construction; saveBitmap looks up the JPG one.
     */
    private val maskSavers = HashMap<SaveEnum, MaskSaver>().apply {
        put(SaveEnum.JPG, CachedJpegSaver())
        put(SaveEnum.GZIP, GzipMaskSaver())
    }

    /**
     * Holds the per-path rigid-data cache and the lock guarding it; getRigidData and
     * getRigidDataByIds read it, and getDepthPair writes through it.
     */
    private val rigidFiler = RecognizerTrackingRigidFiler()
    /**
     * Reads the JSON written by matchPreResult under a read lock and parses it with Gson. A
     * missing file, a read error or bad JSON all end in the catch and give null.
     */
    override fun getPreResult(path: String): CameraProjection? {
        return try {
            val configPair = configPair(path)
            val savePath = "${configPair.first}${File.separator}${configPair.second}"

            // The locked block returns nothing, so the text is carried out through this reference
            // and parsed after the lock is released.
            val ref = AtomicReference<String>()
            ExternalFilesDirectory.INSTANCE.runReadLocked(savePath) {
                val source = FileInputStream(
                    savePath
                ).source().buffer()
                ref.set(source.readUtf8())
                source.close()
            }
            val text = ref.get()

            Gson().fromJson(
                text,
                CameraProjection::class.java
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns cached data for the frame when present; otherwise it reads that single frame from
     * the rigid file. A value read here is not added to the cache.
     */
    override fun getRigidData(path: String, frameIndex: Long): RigidData? {
        val rigidPair = rigidPair(path)
        val savePath = "${rigidPair.first}${rigidPair.second}"

        // Once a path has a cached map, a frame found there is returned from it. A frame missing
        // from the cache is read from the file.
        rigidFiler.lock.withLock {
            val dataMap = rigidFiler.rigidDataByPath[path]
            if (dataMap != null) {
                // Frames are keyed by frameIndex / 33333 truncated to Int, so frameIndex 100000
                // looks up key 3 and 66665 looks up key 1.
                dataMap[(frameIndex / 33333L).toInt()]?.let { return it }
            }
        }

        val readRigidDataCallback =
            ReadRigidDataAction(savePath, frameIndex)

        return ExternalFilesDirectory.INSTANCE.readLocked(
            savePath,
            RigidData::class.java,
            readRigidDataCallback
        )
    }

    override fun getRigidDataByIds(path: String, frameSet: Set<Int>): ConcurrentSkipListMap<Int, RigidData> {
        val rigidPair = rigidPair(path)
        val savePath = "${rigidPair.first}${rigidPair.second}"

        // The first call for a path loads only the ids in frameSet and caches them. A later call
        // that asks for ids missing from the cache reads the file again and adds them to the
        // cached map in place, so maps already handed out see them too.
        val dataMap = rigidFiler.lock.withLock { rigidFiler.rigidDataByPath[path] }
        // With an empty frameSet and a cached map, containsAll is true and the cached map is
        // returned without a read; with no cached map, the file is still read.
        if (dataMap == null || !dataMap.keys.containsAll(frameSet)) {
            val new = HashMap<Int, RigidData>()
            val readAll =
                ReadAllRigidDataAction(savePath, frameSet, new)

            ExternalFilesDirectory.INSTANCE.runReadLocked(savePath, readAll)
            if (dataMap != null) {
                new.forEach { (id, data) -> dataMap.putIfAbsent(id, data) }
                return dataMap
            }
            // A ConcurrentSkipListMap keeps ids sorted and lets holders iterate while later calls
            // add ids to it.
            return ConcurrentSkipListMap(new).also { cached ->
                rigidFiler.lock.withLock {
                    rigidFiler.rigidDataByPath[path] = cached
                }
            }
        }

        return dataMap
    }

    /**
     * Writes one frame's depth as a gzip file named _foreground_depth inside that frame's
     * TRACKING3D directory, and returns the directory-and-name pair that locates it.
     */
    override fun matchDepthPixels(
        path: String,
        frameIndex: Long,
        depth: FloatArray
    ): Pair<String, String> {
        // A record must already exist for path; a null from getRecord throws here before anything
        // is written.
        val record = mMapManager.getRecord(path)!!

        val index = (frameIndex / 33333L).toInt()

        val depthPair =
            SavePaths.indexedFile(
                path,
                index,
                record.isVideo,
                FeatureEnum.TRACKING3D,
                FeatureEnum.TRACKING3D.name
            ).path + File.separator to "_foreground_depth"

        val savePath = "${depthPair.first}${depthPair.second}"

        val saveFile = File(savePath)

        // Under the file's write lock, this creates missing parents and the file, then truncates
        // and rewrites it. It uses the same big-endian count-then-floats layout that
        // ReadForegroundDepth reads.
        ExternalFilesDirectory.INSTANCE.writeLockedFile(saveFile) {
            if (!saveFile.parentFile.exists()) {
                saveFile.parentFile.mkdirs()
            }
            if (!saveFile.exists()) {
                saveFile.createNewFile()
            }

            val sink = GzipSink(saveFile.sink())

            sink.buffer().use { sink ->
                sink.writeInt(depth.size)

                val buffer = ByteBuffer.allocate(4 * depth.size)
                    .order(ByteOrder.BIG_ENDIAN)

                val floatBuffer = buffer.asFloatBuffer()

                floatBuffer.put(depth)

                floatBuffer.position(0)
                buffer.position(0)

                val bytes = buffer.array()

                // Four bytes per float: 1000 depth values write 4000 bytes after the four-byte
                // count.
                sink.write(bytes, 0, 4 * depth.size)
                sink.close()
            }
            true
        }

        return depthPair
    }

    /**
     * Passes path, the rigid file path and the pose values to rigidFiler.writeRigidData, then
     * returns the rigid pair rather than a depth location.
     */
    @Throws(CloneNotSupportedException::class)
    override fun getDepthPair(
        path: String,
        frameTime: Long,
        translate: FloatArray,
        rotation: FloatArray,
        timeMills: Int
    ): Pair<String, String> {
        val rigidPair = rigidPair(path)
        val savePath = "${rigidPair.first}${rigidPair.second}"
        rigidFiler.writeRigidData(
            path,
            savePath,
            frameTime,
            translate,
            rotation,
            timeMills
        )

        return rigidPair
    }

    override fun matchPreResult(path: String, config: CameraProjection): Pair<String, String> {
        val configPair = configPair(path)
        val savePath = "${configPair.first}${File.separator}${configPair.second}"
        // When the config file already exists, nothing is written and the pair is returned as is.
        if (File(savePath).exists()) {
            return configPair
        }

        // Serializes the config with Gson and writes it as UTF-8 bytes, which getPreResult reads
        // back with readUtf8. The directory is created first.
        ExternalFilesDirectory.INSTANCE.writeLocked(savePath) {
            val data = Gson().toJson(config)

            val dir = File(configPair.first)
            if (!dir.exists()) dir.mkdirs()

            val file = File(savePath)
            FileOutputStream(file).use { fileOs ->
                fileOs.write(data.toByteArray())
                fileOs.flush()
            }

            true
        }

        return configPair
    }

    /**
     * getRecord, queryRecord and markSaved pass their arguments to the SaveBackend unchanged.
     */
    override fun getRecord(path: String?): RecognizedMap? {
        return mMapManager.getRecord(path)
    }

    override fun queryRecord(
        path: String?,
        segModelVersion: Long,
        videoWidth: Int,
        videoHeight: Int,
        isVideo: Boolean,
        maxDuration: Long,
        forceRefresh: Boolean,
        categoryEnums: List<android.util.Pair<FeatureEnum, String?>>?
    ): RecognizedMap {
        return mMapManager.queryRecord(
            path,
            segModelVersion,
            videoWidth,
            videoHeight,
            isVideo,
            maxDuration,
            forceRefresh,
            categoryEnums
        )
    }

    /**
     * Saves through saveFeatureFile with featureEnum and category, but the mask is always marked
     * as TRACKING3D. func is given to markRecognized as its block, so whether and when it runs is
     * up to markRecognized.
     */
    @Throws(RecognizerSaveException::class)
    override fun startTrackingWithCallback(
        path: String,
        timestamp: Long,
        featureEnum: FeatureEnum,
        category: String,
        imprecise: Boolean,
        func: SaveBackend.Saver
    ): String {
        return mMapManager.saveFeatureFile(
            path,
            timestamp,
            featureEnum,
            category,
            imprecise
        ) { featureManager, maskInfo, isVideo, frame, savePath ->
            // the feature manager writes the mask into the map's local files first
            featureManager.markRecognized(
                maskInfo,
                frame,
                FeatureEnum.TRACKING3D,
                FeatureEnum.TRACKING3D.name,
                imprecise
            ) {
                // then the caller's own work runs
                func.onSaved(featureManager, maskInfo, isVideo, frame, savePath)
            }
        }
    }

    @Throws(RecognizerSaveException::class)
    override fun saveBitmap(file: String, wantedFrame: Long, bitmap: Bitmap): String? {
        // The frame is recorded as the ORIGIN feature and written by the JPG saver.
        return mMapManager.saveBitmap(file, wantedFrame) { featureManager, maskInfo, isIFrame, frame, _ ->
            featureManager.markRecognized(maskInfo, frame, FeatureEnum.ORIGIN, null, false) {
                // maskSavers receives its JPG entry at construction and nothing removes it, so
                // this lookup finds it.
                maskSavers[SaveEnum.JPG]!!.saveMask(
                    bitmap, maskInfo, FeatureEnum.ORIGIN, FeatureEnum.ORIGIN.name, frame, isIFrame, MASK_MODE.ADD, null
                )
            }
        }
    }

    /**
     * Only RecognizerSaveException is caught and turned into null after its trace is printed; any
     * other exception still propagates.
     */
    override fun saveBitmapSafe(savePath: String, frames: Long, it: Bitmap): String? {
        return try {
            saveBitmap(savePath, frames, it)
        } catch (e: RecognizerSaveException) {
            e.printStackTrace()
            null
        }
    }

    override fun markSaved(path: String?, featureEnum: FeatureEnum?, modelPath: String?, time: Long) {
        mMapManager.markSaved(path, featureEnum, modelPath, time)
    }

    @Throws(RecognizerSaveException::class)
    override fun startTracking(
        path: String,
        timestamp: Long,
        featureEnum: FeatureEnum,
        category: String,
        imprecise: Boolean
    ): String {
        // Because this callback is empty, markRecognized is never called here, unlike in
        // startTrackingWithCallback.
        return mMapManager.saveFeatureFile(
            path,
            timestamp,
            featureEnum,
            category,
            imprecise
        ) { _, _, _, _, _ -> }
    }

    /**
     * The first part ends with File.separator; getPreResult and matchPreResult add one more when
     * joining it with _config.
     */
    fun configPair(imagePath: String) =
        SavePaths.featureFile(
            imagePath,
            FeatureEnum.TRACKING3D,
            FeatureEnum.TRACKING3D.name
        ).path + File.separator to "_config"

    /**
     * Concatenating the two parts directly gives the rigid file path inside the same TRACKING3D
     * feature directory that configPair uses.
     */
    fun rigidPair(imagePath: String) =
        SavePaths.featureFile(
            imagePath,
            FeatureEnum.TRACKING3D,
            FeatureEnum.TRACKING3D.name
        ).path + File.separator to "_rigid"
}

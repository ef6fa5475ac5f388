/*
 * Keeps an index of video drafts as one JSON file named dr in the directory given by
 * getFileType(), always read and written whole with Gson. saveDraft loads the index, picks a draft
 * name and id, updates or creates the matching Draft, and writes the index back, throwing if the
 * write fails. readDraftInfos turns any read or parse error into null. copyDraft only builds a
 * copy in memory.
 */
package app.draft.manager

import app.core.VideoUtils
import com.google.gson.Gson
import com.eltator.library.base.utils.file.FileUtils
import com.eltator.library.video.draft.bean.Draft
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.draft.bean.DraftInfos
import com.eltator.vanilla.activity.video.op.Record
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp
import app.log.AppLog
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date

open class DraftManager {

    private val gson = Gson()

    /**
     * Every access to the dr file finds its directory through this method, so an override moves
     * the whole index.
     */
    open fun getFileType(): FileUtils.FILE {
        return FileUtils.FILE.DRAFT
    }

    /**
     * 保存草稿信息
     * @param jsonPath 视频数据信息的路径
     */
    fun saveDraft(
        records: List<Record>,
        cover: String?, jsonPath: String,
        duration: Long, recordRoutes: String,
        oldDraft: Draft?, userTemplateDrafts: Set<Draft>?,
        draftType: Int
    ): Draft {

        // If the dr file is missing or empty, saving starts from an empty DraftInfos. If it
        // exists but cannot be read or parsed, saving stops so other drafts are not overwritten.
        val draftFile = File(FileUtils.getFilesDir(getFileType()), "dr")
        val draftInfos = readDraftInfos()
            ?: if (draftFile.exists() && draftFile.length() > 0) {
                throw IOException("Draft index could not be read")
            } else {
                DraftInfos()
            }

        var draftName: String? = oldDraft?.name
        // A new draft gets a name from today's date. The loop counts the drafts at the front of
        // the list whose modifyDate has today's year, month and day, and it stops at the first one
        // that does not. With two such drafts, the first name tried is the yyyyMMdd stamp plus -3;
        // if that name exists, -4 is tried, and so on.
        if (oldDraft == null) {
            val tDate = Date()
            var draftIndex = 0
            // 草稿日期，用于记录草稿当天创建的第几个草稿
            val drafts = draftInfos.drafts
            if (drafts != null) {
                for (item in drafts) {
                    val modifyDate = item.modifyDate
                    if (modifyDate.year == tDate.year && modifyDate.month == tDate.month && modifyDate.date == tDate.date) {
                        draftIndex++
                    } else {
                        break
                    }
                }
            }
            val sdf = SimpleDateFormat("yyyyMMdd")
            // 草稿名字后缀序号
            do {
                draftIndex++
                draftName = "${sdf.format(tDate)}-$draftIndex"
            } while (draftInfos.getDraft(draftName) != null)
        }

        // An old draft keeps its id only if that id is positive; otherwise the current time in
        // milliseconds becomes the id.
        var id = System.currentTimeMillis()
        if (oldDraft != null && oldDraft.id > 0) {
            id = oldDraft.id
        }

        // A draft already stored under this name is reused and moved to the top; otherwise a new
        // Draft is added.
        val draft = draftInfos.getDraft(draftName)
            ?.also { draftInfos.setDraftTop(it) }
            ?: Draft().also { draftInfos.addDraft(it) }

        draft.id = id
        draft.name = draftName
        if (cover != null) {
            draft.coverPath = cover
        }
        draft.filePath = jsonPath
        draft.modifyDate = Date()
        draft.duration = duration

        // The file lists of each record are joined in record order, and duplicates are kept.
        draft.linkedFiles = records.mapTo(mutableListOf()) { it.linkedFiles }.flatten()
        draft.checkFiles = records.mapTo(mutableListOf()) { it.checkFiles }.flatten()

        draft.recordRoutes = recordRoutes
        draft.userTemplateDraft = userTemplateDrafts
        draft.isHasUserTemplateDraft = draft.userTemplateDraft?.isEmpty() == false

        draft.draftType = draftType

        // An empty records list, or a last op that is not a BaseOp, throws here; the catch leaves
        // isNeedPro unchanged and saving goes on.
        try {
            draft.isNeedPro = (
                records.last().op
                    as BaseOp
            ).isNeedPro
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }

        writeDraftInfosOrThrow(draftInfos)

        return draft
    }

    /**
     * @param pFilePath 草稿的封面路径
     * @param dFilePath 草稿文件的路径
     */
    fun copyDraft(draft: Draft, pFilePath: String, dFilePath: String): Draft {

        // The copy is not added to any DraftInfos, and the dr file is not written here.
        val newDraft = draft.copy()
        newDraft.id = System.currentTimeMillis()
        newDraft.name = "${newDraft.name}-${VideoUtils.appContext.getString(R.string.copy)}"
        newDraft.coverPath = pFilePath
        newDraft.filePath = dFilePath
        newDraft.modifyDate = Date()

        return newDraft
    }

    /**
     * 读取草稿数据
     */
    fun readDraftInfos(): DraftInfos? {
        // Returns null both for a missing file and for a failed read or parse; saveDraft tells
        // these apart by the file size.
        val file = File(FileUtils.getFilesDir(getFileType()), "dr")
        if (!file.exists()) {
            return null
        }
        try {
            val value = FileInputStream(file)
                .use { inputStream ->
                    ByteArrayOutputStream().use { outputStream ->
                        // 创建类型为byte，长度为1024*1024的数组，用来存储将要读取到的数据
                        val byteArray = ByteArray(1024 * 1024)
                        var num: Int
                        // 往byteArray数组中读取数据，当num等于-1时表示读取结束
                        while (true) {
                            num = inputStream.read(byteArray)
                            if (num == -1) {
                                break
                            }
                            // 把字节数组写入到内存中（写入到ByteArrayOutputStream字节数组输出流当中了）
                            outputStream.write(byteArray, 0, num)
                        }
                        outputStream.toString("utf-8")
                    }
                }.also {
                    AppLog.debug("DraftManager", "readDraftInfos: $it")
                }

            // Gson gives null for empty content, so an empty file also yields null.
            val draftInfos = gson.fromJson(value, DraftInfos::class.java)
            draftInfos?.deleteFailDraft()
            draftInfos?.checkDraftAvailable()
            return draftInfos
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Overwrites the whole file and lets IO errors propagate, so saveDraft never returns a draft
     * that was not stored.
     */
    private fun writeDraftInfosOrThrow(info: DraftInfos) {
        val fileFlow = File(FileUtils.getFilesDir(getFileType()), "dr")
        FileOutputStream(fileFlow).use { fos ->
            fos.write(gson.toJson(info).toByteArray(Charset.forName("UTF-8")))
        }
    }

    /**
     * 写入草稿数据
     */
    fun writeDraftInfos(info: DraftInfos) {
        // A failed write is only printed, so callers cannot tell that it happened.
        val drafts = gson.toJson(info)
        val fileFlow = File(FileUtils.getFilesDir(getFileType()), "dr")
        try {
            FileOutputStream(fileFlow).use { fos ->
                fos.write(drafts.toByteArray(Charset.forName("UTF-8")))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

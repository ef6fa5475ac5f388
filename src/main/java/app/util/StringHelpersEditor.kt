// The helpers of StringHelpers that take the editor's classes; a part of the same Java class
// StringHelpers, split off so that the others compile before the editor does.
@file:JvmName("StringHelpers")
@file:JvmMultifileClass

package app.util

import app.video.effect.TimelineEditor
import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Caption
import com.eltator.vanilla.activity.video.op.Record

inline fun iterateCaptionItems(presenter: VideoEditPresenter, presenterName: String?, caption: Caption, captionName: String?, itemsName: String?): Iterator<*> =
    presenter.asList().iterator()

inline fun iterateItems(presenter: VideoEditPresenter, presenterName: String?, itemsName: String?): Iterator<*> =
    presenter.asList().iterator()

// Does nothing beyond the null checks of the editor and both records.
inline fun checkRecords(
    editor: TimelineEditor, editorName: String?, record: Record, recordName: String?,
    otherRecord: Record, otherRecordName: String?
) {
}

inline fun iterateImpls(presenter: VideoEditPresenter, presenterName: String?, caption: Caption, captionName: String?, itemsName: String?): Iterator<*> =
    iterateCaptionItems(presenter, presenterName, caption, captionName, itemsName)

inline fun iterateCaptions(presenter: VideoEditPresenter, presenterName: String?, caption: Caption, captionName: String?, itemsName: String?): Iterator<*> =
    iterateCaptionItems(presenter, presenterName, caption, captionName, itemsName)

inline fun checkedIterator(presenter: VideoEditPresenter, presenterName: String?, caption: Caption, captionName: String?, itemsName: String?): Iterator<*> =
    iterateCaptionItems(presenter, presenterName, caption, captionName, itemsName)

inline fun implsIterator(presenter: VideoEditPresenter, presenterName: String?, itemsName: String?): Iterator<*> =
    iterateItems(presenter, presenterName, itemsName)

inline fun checkRecordsNotNull(
    editor: TimelineEditor, editorName: String?, record: Record, recordName: String?,
    otherRecord: Record, otherRecordName: String?
) = checkRecords(editor, editorName, record, recordName, otherRecord, otherRecordName)

package app.template.edit

import androidx.fragment.app.FragmentActivity
import app.video.effect.TimelineEditor
import com.eltator.vanilla.activity.video.op.Record

/**
 * The export entry the template edit screen calls: [TemplatePreviewView.showExportDialog] with the
 * defaults the other callers pass (a local export behind the export-settings sheet, no ending
 * preset). A local export saves a video; with isLocal false the template draft [draftId] is
 * exported under [templateId].
 */
fun TemplatePreviewView.exportRecord(
    activity: FragmentActivity,
    record: Record?,
    editor: TimelineEditor?,
    isLocal: Boolean = true,
    draftId: Long? = null,
    templateId: String? = null,
    sourceName: String? = null
) {
    showExportDialog(activity, record, editor, isLocal, draftId, templateId, sourceName, true, null)
}

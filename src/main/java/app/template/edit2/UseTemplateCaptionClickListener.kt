/*
 * Opens a text editor for a template caption when the user taps it in the caption list. Taps
 * within 300 ms of the previous one are ignored. Otherwise the caption is selected in the edit
 * view, playback stops, and the playhead moves into the caption's range if it is outside. A
 * WordStickerEditPopup then edits the text, and its callback writes each change back to the
 * caption, the preview and the list row.
 */
package app.template.edit2

import app.stat.event.CurrentTitle
import app.template.adapter.listener.CaptionEditListener
import app.track.impl.TrackerHub
import app.ui.misc.WordStickerEditPopup
import app.video.effect.TimelineEditor
import com.eltator.library.video.bean.clip.Caption
import com.eltator.vanilla.databinding.FragmentUseTemplateEditBinding
import com.eltator.vanilla.template.adapter.view.UseTemplateCaptionAdapter
import com.eltator.vanilla.template.business.model.TemplateDraft
import com.eltator.vanilla.template.fragment.UseTemplateEditFragment
import kotlin.jvm.internal.Ref

class UseTemplateCaptionClickListener(
    private val binding: FragmentUseTemplateEditBinding,
    private val player: TimelineEditor,
    private val fragment: UseTemplateEditFragment,
    private val draft: TemplateDraft
) : CaptionEditListener {
    /**
     * Zero means no click has passed yet, so the first tap is never debounced.
     */
    private var lastClickTime = 0L

    override fun onCaptionClick(
        caption: Caption,
        captionAdapter: UseTemplateCaptionAdapter,
        position: Int
    ) {
        // For example, a tap 200 ms after the last accepted one returns early, while one 350 ms
        // after it goes through.
        if (System.currentTimeMillis() - lastClickTime < 300 && lastClickTime > 0) {
            return
        }
        lastClickTime = System.currentTimeMillis()

        val editView = binding.editView
        editView.selectTouchClip(caption) //同步选中
        player.stop()
        var start = caption.inPoint
        var end = caption.outPoint
        val current = player.currentPosition
        // Both range ends count as inside. For a caption from 1000 to 3000, a playhead at 500
        // seeks to 1000 + 2000 * 0.2 = 1400.
        if (current < start || current > end) {
            player.seekTo(
                (start + (end - start) * 0.2).toLong()
            )
        }
        captionAdapter.setSelectedPosition(position)

        // Holds the popup so the dismiss listener can clear it when the popup closes.
        val popupRef = Ref.ObjectRef<WordStickerEditPopup?>()
        val newPopup = WordStickerEditPopup(fragment.requireActivity())
        popupRef.element = newPopup
        newPopup.autoDismiss = false

        //开始编辑
        val record = draft.record!!
        val statisticData = fragment.buildStatisticData(record,draft)
        TrackerHub.instance.trackValues("Mould_Text_Choose", hashMapOf(
            "num" to statisticData.textUseNum,
            "text_num" to statisticData.textTotalNum,
            "code" to (statisticData.templateCode?:""),
            "source" to CurrentTitle.ttype
        ))
        val popup = popupRef.element
        // Text shows as an empty string when the caption has none.
        popup?.listener = CaptionEditCallback(caption, binding, captionAdapter, position)
        popup?.show(
            fragment.requireActivity().window.decorView,
            caption.text ?: "",
            false
        )
        popupRef.element?.setOnDismissListener(WordStickerDismissListener(popupRef))
    }

    private class CaptionEditCallback(
        private val caption: Caption,
        private val binding: FragmentUseTemplateEditBinding,
        private val adapter: UseTemplateCaptionAdapter,
        private val position: Int
    ) : WordStickerEditPopup.WordEditCallback {
        override fun onHide() {

        }

        /**
         * Applies the first line to the caption, the preview's texture view and the adapter row at
         * the stored position, in that order.
         */
        override fun onTextChanged2(firstLine: String?, callback: WordStickerEditPopup.WordEditCallback?) {
            caption.text = firstLine
            binding.editView.textureView.changeCaptionText(caption, firstLine)
            adapter.notifyItemChanged(position)
        }

    }
}

package com.eltator.vanilla.widget

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.util.AttributeSet
import com.eltator.vanilla.widget.handletextview.SelectHandleTextView
import ralmevel.selection.WordWrapper

/**
 * The text of one utterance in the fast clip list, built from its words; selecting text selects
 * the words under it. Each word adds its text, a stutter adds one mark character (the same
 * offsets UtteranceWrapper.wordRanges counts), and deleted words are struck through and dimmed.
 */
open class ClipTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : SelectHandleTextView(context, attrs, defStyle) {

    /** Told when a row's clip changes. */
    interface ClipCallback

    interface ClipListener : ClipCallback

    /** Told when a row is touched to select it. */
    interface ClipTouchListener

    interface SelectListener : ClipTouchListener

    fun loadData(words: List<WordWrapper>) {
        val builder = SpannableStringBuilder()
        for (word in words) {
            val start = builder.length
            builder.append(if (word.word.isStutter()) STUTTER_MARK else word.word.text)
            if (word.isDeleted()) {
                builder.setSpan(StrikethroughSpan(), start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.setSpan(ForegroundColorSpan(DELETED_COLOR), start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        text = builder
    }

    companion object {
        const val STUTTER_MARK = "\u2026"
        val DELETED_COLOR = Color.parseColor("#33000000")
    }
}

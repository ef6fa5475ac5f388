/*
 * Shows a dialog that previews a music item recognized from a link, with cover, name, artist or
 * album, and duration, plus close and add buttons. The arguments must hold the model and the
 * channel under the companion keys, as showMusicLinkRecoDialog sets them. onCreateView fails at
 * once if either one is missing. onStart removes the window background and fixes the width, and
 * showWhenResume waits until the activity is resumed before showing the dialog.
 */
package com.eltator.vanilla.activity.music.extract.link

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed

import app.core.VideoUtils.dpToPx
import app.clipboard.MiscUtils
import app.music.extract.link.ui.MusicLinkConfirmListener
import app.music.extract.link.ui.MusicLinkDialogCloseListener

import com.bumptech.glide.Glide
import com.eltator.vanilla.R
import com.eltator.vanilla.databinding.DialogMusicLinkRecoBinding
import com.eltator.vanilla.net.model.music.MusicLinkExtractModel
import kotlinx.coroutines.launch

/**
 * 音乐链接识别
 */
class MusicLinkRecoDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DialogMusicLinkRecoBinding.inflate(inflater, container, false)

        val model = requireArguments().getParcelable<MusicLinkExtractModel>(EXTRA_MUSIC_LINK_MODEL)!!
        val linkChannel = requireArguments().getString(EXTRA_LINK_CHANNEL)!!

        // With no cover url, no image request is made and the view keeps its layout default.
        model.coverUrl?.let {
            Glide
                .with(requireContext())
                .load(it)
                .placeholder(R.drawable.placeholder_material_cover)
                .into(binding.ivMusicLinkRecoCover)
        }
        binding.tvMusicLinkRecoName.text = model.name
        // Falls back to the album name when the author is null; if both are null the text is set
        // to null.
        binding.tvMusicLinkRecoArtist.text = model.authorName ?: model.albumName
        model.duration?.let {
            // The duration is converted to an Int and multiplied by 1000 before formatting, so 185
            // becomes 185000.
            binding.tvMusicLinkRecoLength.text = MiscUtils.formatDuration(it.toInt() * 1000L)
        }

        binding.btnMusicLinkRecoClose.setOnClickListener(MusicLinkDialogCloseListener(this))
        // The add action goes through a touch listener, not a click listener, and receives the
        // channel and the model.
        binding.btnMusicLinkRecoAdd.setOnTouchListener(MusicLinkConfirmListener(this, linkChannel, model))

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The window animation is set here because the dialog exists by now; the ?. calls skip it
        // when there is no dialog or window.
        dialog?.window?.attributes?.windowAnimations = R.style.Animation_AppCompat_Dialog
    }

    override fun onStart() {
        super.onStart()
        requireDialog().window?.apply {
            // A null background removes the default window frame, so only the inflated layout
            // shows.
            setBackgroundDrawable(null)
            setLayout(dpToPx(275f), WindowManager.LayoutParams.WRAP_CONTENT) // 宽 275dp，高度包裹内容
        }
    }

    /**
     * Contract for adding audio from a recognized link, with the same channel and model that the
     * dialog receives.
     */
    interface OnAudioAddClickListener {
        fun onAudioAddFromLink(linkChannel: String, model: MusicLinkExtractModel)
    }

    companion object {
        /**
         * These keys link showMusicLinkRecoDialog, which writes the arguments, to onCreateView,
         * which reads them.
         */
        const val EXTRA_MUSIC_LINK_MODEL = "EXTRA_MUSIC_LINK_MODEL"
        const val EXTRA_LINK_CHANNEL = "EXTRA_LINK_CHANNEL"

        @JvmField
        val TAG = MusicLinkRecoDialog::class.java.simpleName

        /**
         * Shows the dialog once the activity is resumed; nothing is shown if it is destroyed first.
         */
        fun showWhenResume(activity: AppCompatActivity, fragmentManager: FragmentManager, linkChannel: String, model: MusicLinkExtractModel) {
            activity.lifecycleScope.launch {
                // withResumed runs the block synchronously while the activity is resumed, so the
                // fragment transaction is not committed after its state is saved.
                activity.withResumed { showMusicLinkRecoDialog(fragmentManager, linkChannel, model) }
            }
        }
    }
}

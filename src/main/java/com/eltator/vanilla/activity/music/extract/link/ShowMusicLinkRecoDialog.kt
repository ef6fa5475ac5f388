/*
 * Creates a MusicLinkRecoDialog, stores the model and the channel under its argument keys, and
 * shows it with TAG. The caller's fragment manager must still allow committing transactions.
 */
package com.eltator.vanilla.activity.music.extract.link

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.eltator.vanilla.net.model.music.MusicLinkExtractModel

/**
 * 展示音乐链接识别弹窗
 */
internal fun showMusicLinkRecoDialog(
    fragmentManager: FragmentManager,
    linkChannel: String,
    model: MusicLinkExtractModel
) {
    MusicLinkRecoDialog().apply {
        arguments = bundleOf(
            MusicLinkRecoDialog.EXTRA_MUSIC_LINK_MODEL to model,
            MusicLinkRecoDialog.EXTRA_LINK_CHANNEL to linkChannel
        )

    }.show(fragmentManager, MusicLinkRecoDialog.TAG)
}

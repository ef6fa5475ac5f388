package app.clipboard;

import com.eltator.vanilla.activity.video.utils.ClipBoardMusicLinkModule$launchClipBoardMusicLinkReco$1;

import download.ClipboardLinkHolder;

/**
 * Runs the clipboard link check with the current clipboard text.
 */
public final class MusicLinkTask implements Runnable {

    public final MiscUtils.Callback source;

    public MusicLinkTask(MiscUtils.Callback callback) {
        this.source = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MiscUtils.Callback callback = this.source;
        String readClipboardText = MiscUtils.readClipboardText();
        // The callback must be a ClipboardLinkHolder or these casts throw; a null clipboard text
        // is passed on unchanged.
        ClipBoardMusicLinkModule$launchClipBoardMusicLinkReco$1.checkClipboardLink(((ClipboardLinkHolder) callback).clipboardModule, ((ClipboardLinkHolder) callback).activity, readClipboardText);
    }
}

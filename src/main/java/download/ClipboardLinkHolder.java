package download;

import androidx.appcompat.app.AppCompatActivity;

import app.clipboard.MiscUtils;
import com.eltator.vanilla.activity.video.utils.ClipBoardMusicLinkModule;

/**
 * Hands the clipboard text that MusicLinkTask reads to the clipboard module, for its activity.
 */
public final class ClipboardLinkHolder implements MiscUtils.Callback {
    public final ClipBoardMusicLinkModule clipboardModule;
    public final AppCompatActivity activity;

    public ClipboardLinkHolder(ClipBoardMusicLinkModule clipboardModule, AppCompatActivity activity) {
        this.clipboardModule = clipboardModule;
        this.activity = activity;
    }

    @Override
    public void onResult(String text) {
        clipboardModule.onClipboardText(activity, text);
    }
}

package download;

import androidx.appcompat.app.AppCompatActivity;

import app.clipboard.MiscUtils;
import com.eltator.vanilla.activity.video.utils.ClipBoardMusicLinkModule;

/**
 * Only holds the clipboard module and the activity; it adds no behavior to MiscUtils.Callback
 * here.
 */
public final class ClipboardLinkHolder implements MiscUtils.Callback {
    public final ClipBoardMusicLinkModule clipboardModule;
    public final AppCompatActivity activity;

    public ClipboardLinkHolder(ClipBoardMusicLinkModule clipboardModule, AppCompatActivity activity) {
        this.clipboardModule = clipboardModule;
        this.activity = activity;
    }
}

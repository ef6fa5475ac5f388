package app.clipboard;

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
        // A null clipboard text is passed on unchanged.
        this.source.onResult(MiscUtils.readClipboardText());
    }
}

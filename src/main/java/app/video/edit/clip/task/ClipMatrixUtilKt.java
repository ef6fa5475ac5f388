/*
 * Ends the "CLIP_MATRIX" sync only while the static pending flag is set, then clears the flag so
 * later calls do nothing.
 */
package app.video.edit.clip.task;

import app.video.edit.action.VideoEditPresenter;

public final class ClipMatrixUtilKt {
    public static boolean pendingMatrixReset;

    public static final void resetClipMatrix(VideoEditPresenter presenter) {
        if (pendingMatrixReset) {
            presenter.syncController.end("CLIP_MATRIX");
            pendingMatrixReset = false;
        }
    }
}

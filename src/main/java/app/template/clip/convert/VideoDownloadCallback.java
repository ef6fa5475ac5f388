/*
 * Hands a downloaded video file back to the VideoClipConverter that requested it. When the
 * normal-file callback arrives with a path, it forwards the path, the local clip index and the
 * stored video, clips and template to setupClipItem. Failures and zip results use the interface
 * defaults.
 */
package app.template.clip.convert;

import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.template.mkn.MKNTemplate;
import com.eltator.vanilla.template.mkn.model.ITemplateDownload;
import com.eltator.vanilla.template.mkn.model.MKNClip;
import com.eltator.vanilla.template.mkn.model.clip.MKNVideoClip;

public final class VideoDownloadCallback implements ITemplateDownload {
    /**
     * Converter that created this callback; its setupClipItem finishes the video once the file
     * path is known.
     */
    public final VideoClipConverter owner;
    public final Video video;
    public final MKNClip mknClip;
    public final MKNTemplate mknTemplate;
    public final MKNVideoClip mknVideoClip;

    @Override
    public void downloadFail(final Throwable throwable) {
        ITemplateDownload.super.downloadFail(throwable);
    }

    @Override
    public void normalFileCallback(final String path, final int localClipIndex) {
        // With no path nothing is set up, and the video stays as the converter built it.
        if (path == null) {
            return;
        }
        this.owner.setupClipItem(path, localClipIndex, this.video, this.mknClip, this.mknTemplate, this.mknVideoClip);
    }

    @Override
    public void zipFileCallback(final String s, final String s2, final String s3) {
        ITemplateDownload.super.zipFileCallback(s, s2, s3);
    }

    public VideoDownloadCallback(final VideoClipConverter owner, final Video video, final MKNClip mknClip, final MKNTemplate mknTemplate, final MKNVideoClip mknVideoClip) {
        this.owner = owner;
        this.video = video;
        this.mknClip = mknClip;
        this.mknTemplate = mknTemplate;
        this.mknVideoClip = mknVideoClip;
    }
}

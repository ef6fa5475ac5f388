/*
 * Completes an Audio clip once its media file has been fetched. normalFileCallback wraps the local
 * path in an AlbumAudio, turns that into an audio attach item and stores it on the clip. It also
 * sets the clip's start and end from the MKNClip. Failures and zip results fall through to the
 * interface defaults.
 */
package app.template.clip.convert;

import com.eltator.library.video.bean.attachitem.AudioAttachItem;
import com.eltator.library.video.bean.attachitem.IAttachItem;
import com.eltator.library.video.bean.clip.Audio;
import com.eltator.vanilla.activity.album.bean.album.AlbumAudio;
import com.eltator.vanilla.activity.album.bean.album.AlbumItem;
import com.eltator.vanilla.activity.album.bean.album.AlbumResult;
import com.eltator.vanilla.ex.AddVideoAttachItemNullException;
import com.eltator.vanilla.template.mkn.model.ITemplateDownload;
import com.eltator.vanilla.template.mkn.model.MKNClip;
import com.eltator.vanilla.template.mkn.model.clip.MKNAudioClip;

public final class AudioDownloadCallback implements ITemplateDownload {
    public final MKNAudioClip clip;
    public final Audio audio;
    public final MKNClip mknClip;

    @Override
    public void downloadFail(final Throwable throwable) {
        ITemplateDownload.super.downloadFail(throwable);
    }

    @Override
    public void normalFileCallback(final String s, final int i) {
        AlbumItem albumItem = new AlbumAudio();
        String name = this.clip.getName();
        // A missing clip name becomes the empty string, so the album item never gets a null name.
        if (name == null) {
            name = "";
        }
        albumItem.setName(name);
        albumItem.setPath(s);
        AudioAttachItem attachItem = null;
        try {
            // If creation throws AddVideoAttachItemNullException, attachItem stays null and null
            // is stored on the audio; start and end are still set below.
            attachItem = IAttachItem.asAudio().asCreator(new AlbumResult(albumItem)).create();
        } catch (final AddVideoAttachItemNullException ex) {
            // the audio is kept without an attach item
        }
        this.audio.setAttachItem(attachItem);
        // Start and end come from the MKNClip rather than the audio model; the converter has
        // already set the in point.
        this.audio.setStart(this.mknClip.getStart());
        this.audio.setEnd(this.mknClip.getEnd());
    }

    @Override
    public void zipFileCallback(final String s, final String s2, final String s3) {
        ITemplateDownload.super.zipFileCallback(s, s2, s3);
    }

    public AudioDownloadCallback(final MKNAudioClip clip, final Audio audio, final MKNClip mknClip) {
        this.clip = clip;
        this.audio = audio;
        this.mknClip = mknClip;
    }
}

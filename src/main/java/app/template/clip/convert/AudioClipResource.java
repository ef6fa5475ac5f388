package app.template.clip.convert;

import com.eltator.vanilla.template.mkn.model.IMKNResource;
import com.eltator.vanilla.template.mkn.model.MKNClip;
import com.eltator.vanilla.template.mkn.model.clip.MKNAudioClip;

/**
 * Download descriptor for an audio clip. Code and MIME type come from the audio model, and the
 * clip id from the template clip. Everything else uses the interface defaults.
 */
public final class AudioClipResource implements IMKNResource {
    public final MKNAudioClip clip;
    public final MKNClip mknClip;

    @Override
    public String getDownloadParent() {
        return DefaultImpls.getDownloadParent(this);
    }

    @Override
    public String getUploadFilePath() {
        return DefaultImpls.getUploadFilePath(this);
    }

    @Override
    public String getZipSuffix() {
        return DefaultImpls.getZipSuffix(this);
    }

    @Override
    public void setCode(final String s) {
        // This goes to the default, while getCode always reads the audio model's code.
        DefaultImpls.setCode(this, s);
    }

    @Override
    public String getLocalCompressMaterialFile() {
        return DefaultImpls.getLocalCompressMaterialFile(this);
    }

    @Override
    public void setLocalCompressMaterialFile(final String s) {
        DefaultImpls.setLocalCompressMaterialFile(this, s);
    }

    @Override
    public String getOssUrl() {
        return DefaultImpls.getOssUrl(this);
    }

    @Override
    public void setOssUrl(final String s) {
        DefaultImpls.setOssUrl(this, s);
    }

    @Override
    public void setLocalMaterialFile(final String s) {
        DefaultImpls.setLocalMaterialFile(this, s);
    }

    @Override
    public void setMknBizType(final int i) {
        DefaultImpls.setMknBizType(this, i);
    }

    @Override
    public int getMknBizType() {
        return DefaultImpls.getMknBizType(this);
    }

    @Override
    public void setMIMEType(final String value) {
        // The MIME type is written through to the audio model, and getMIMEType reads it back from
        // there.
        clip.setMIMEType(value);
    }

    @Override
    public String getLocalMaterialFile() {
        return DefaultImpls.getLocalMaterialFile(this);
    }

    @Override
    public String getCode() {
        return clip.getCode();
    }

    @Override
    public String getMIMEType() {
        return clip.getMIMEType();
    }

    @Override
    public String getClipId() {
        // This is the id of the template clip, not of the audio model.
        return mknClip.getId();
    }

    public AudioClipResource(final MKNAudioClip clip, final MKNClip mknClip) {
        this.clip = clip;
        this.mknClip = mknClip;
    }
}

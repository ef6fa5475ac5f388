/*
 * Extends the base record with clip maintenance for drafts. handlerInvalidClip walks the clips in
 * place: clips whose draft source file exists are marked available and, when flagged wasMask,
 * rewrapped as mask clips; the rest are handed to replaceInvalidClip. That method marks them
 * unavailable, ensures a cached placeholder PNG exists for their size, and unwraps mask clips
 * while setting wasMask, so the two methods form a round trip. The class also lists the
 * recognition features in use and strips tracking items.
 */
package com.eltator.vanilla.activity.video.op;

import android.graphics.Bitmap;
import android.util.Pair;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.bean.range.ICategoryRange;
import com.eltator.library.record.AbsRecord;
import com.eltator.library.video.bean.attachitem.IAttachItem;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.MaskMaster;
import com.eltator.library.video.bean.clip.MaskPicInPic;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.library.video.bean.track.Track;

import app.core.VideoUtils;
import app.tordevia.MosaicBitmapHelper;
import recognize.mask.RecognizeTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Record extends AbsRecord {

    /**
     * The placeholder is cached per size as width_height_empty_video.png and built only when that
     * file is missing. On a failed bitmap build, a failed compress or an IOException the file is
     * deleted, so the next call tries again.
     */
    private void makeReplaceFile(int width, int height) {
        File dir = FileUtils.getFilesDir(FileUtils.FILE.EMPTY);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(dir, width + "_" + height + "_empty_video.png");
        if (!file.exists()) {
            try {
                file.createNewFile();
                Bitmap placeholderBitmap = MosaicBitmapHelper.INSTANCE.createPlaceholderBitmap(width, height);
                if (placeholderBitmap != null) {
                    FileOutputStream fos = new FileOutputStream(file);
                    boolean written = placeholderBitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
                    fos.flush();
                    fos.close();
                    if (!written) {
                        file.delete();
                    }
                } else {
                    file.delete();
                }
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
            }
        }
    }

    private void replaceInvalidClip(Clip clip, int index, List<Clip> clips) {

        // Clips other than Video or Audio are left unchanged.
        if (clip instanceof Video || clip instanceof Audio) {
            IAttachItem attachItem = clip.getOriginAttachItem();
            clip.setAvailable(false);
            if (clip instanceof Video) {
                VideoAttachItem videoAttachItem = (VideoAttachItem) attachItem;
                // Sizes are truncated to int, so a 1920.7 wide attachment gives a 1920 wide
                // placeholder.
                int width = (int) videoAttachItem.getWidth();
                int height = (int) videoAttachItem.getHeight();
                makeReplaceFile(width, height);
                // The unwrapped clip replaces the mask clip in the list and keeps wasMask, so
                // handlerInvalidClip can switch it back once the file reappears.
                if (clip instanceof MaskMaster) {
                    clip = ((MaskMaster) clip).switchBackMaster();
                    clip.setWasMask(true);
                }
                if (clip instanceof MaskPicInPic) {
                    clip = ((MaskPicInPic) clip).switchBackPicInPic();
                    clip.setWasMask(true);
                }
            } else {
                // Audio gets a 1x1 placeholder file.
                makeReplaceFile(1, 1);
            }
            clips.set(index, clip);
        }
    }

    @Override
    public AbsRecord copy() {
        Record target = new Record();
        copyTo(target);
        return target;
    }

    @Override
    public AbsRecord copyTo(AbsRecord target) {
        return super.copyTo(target);
    }

    @Override
    public String getToastHint(boolean isSuccess) {
        String baseMsg = super.getToastHint(isSuccess);
        if (baseMsg == null) {
            return null;
        }
        // A success or failure string resource is put in front of the base hint; a null base hint
        // yields null.
        String addMsg = VideoUtils.context.getString(isSuccess ? 2131821269 : 2131821195);
        return addMsg + baseMsg;
    }

    /**
     * Returns each non-null, non-ORIGIN feature once, in first-seen order, from clips that are
     * recognize tracks; null clips give an empty list. For example, categories HUMAN, ORIGIN,
     * HUMAN give [HUMAN].
     */
    public List<FeatureEnum> getUsedFeatureEnums() {
        List<Clip> clips = getClips();
        ArrayList<FeatureEnum> result = new ArrayList<>();
        if (clips == null) {
            return result;
        }
        for (Clip clip : clips) {
            if (!(clip instanceof RecognizeTrack)) {
                continue;
            }
            Set<Map.Entry<FeatureEnum, ICategoryRange>> entries = ((RecognizeTrack) clip).getRecognizeCategoryRanges().entrySet();
            for (Map.Entry<FeatureEnum, ICategoryRange> entry : entries) {
                for (Pair<FeatureEnum, ?> pair : entry.getValue().getAllCategories()) {
                    FeatureEnum featureEnum = pair.first;
                    if (featureEnum != null && featureEnum != FeatureEnum.ORIGIN) {
                        if (result.contains(featureEnum)) {
                            continue;
                        }
                        result.add(featureEnum);
                    }
                }
            }
        }
        return result;
    }

    public void handlerInvalidClip() {
        List<Clip> clips = getClips();
        // The length is read once; clips.set keeps the size unchanged, so the bound stays valid.
        for (int i = 0, length = clips.size(); i < length; i++) {
            Clip clip = clips.get(i);
            IAttachItem attachItem = clip.getOriginAttachItem();
            String sourcePath = attachItem.getDraftMustPath();
            if (sourcePath != null && new File(sourcePath).exists()) {
                clip.setAvailable(true);
                RecognizeTrack recognizeTrack = null;
                // Example: a MaskMaster whose file was missing became a Master with wasMask true;
                // once the file exists it is switched back to a mask clip here.
                if (clip instanceof PicInPic && clip.getWasMask()) {
                    recognizeTrack = ((PicInPic) clip).switchToMaskPicInPic();
                }
                if (clip instanceof Master && clip.getWasMask()) {
                    recognizeTrack = ((Master) clip).switchToMaskMaster();
                }
                if (recognizeTrack != null) {
                    // A rewrapped mask clip gets its default category range reset to HUMAN.
                    recognizeTrack.getRecognizeCategoryRange(null).reset(FeatureEnum.HUMAN, FeatureEnum.HUMAN.name());
                    clips.set(i, (Clip) recognizeTrack);
                }
            } else {
                replaceInvalidClip(clip, i, clips);
            }
        }
    }

    public void removeAllTrackableItems() {
        List<Pair<Track<?>, Clip>> clipsAndTracks = getClipsAndTracks();
        for (Pair<Track<?>, Clip> pair : clipsAndTracks) {
            Clip clip = pair.second;
            Track track = pair.first;
            if (!(clip instanceof ITrackingItem)) {
                continue;
            }
            // Every ITrackingItem clip reached here must also be a RecognizeTrack, or this cast
            // throws.
            RecognizeTrack recognizeTrack = (RecognizeTrack) clip;
            ((ITrackingItem) clip).clearTracking3DStickers();
            // Clips that still carry recognition keep their wrapper; only their 3D stickers are
            // cleared.
            if (recognizeTrack.hasExistsRecognize()) {
                continue;
            }
            // The plain clip takes the tracking clip's place by removing the old clip and adding
            // the new one on the same track.
            Clip normalClip = recognizeTrack.switchBackNormalClip();
            track.removeClip(clip);
            track.addClip(normalClip);
        }
    }

}

/*
 * Declares the sticker editing operations a caller needs: syncing batches of additions, removals
 * and updates, each given as a Sticker paired with its PasterTrack; adding one sticker with or
 * without the file paths of its text layers and stroke masks; reading a sticker's real size as a
 * float array; and fading a sticker's opacity.
 */
package app.sticker.editor;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.clip.Sticker;
import com.eltator.library.video.bean.track.PasterTrack;
import com.eltator.library.video.bean.track.Track;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * syncStickers and both addSticker overloads receive the whole track list next to the target
 * PasterTrack.
 */
public interface StickerOperations {

    /**
     * 同步贴纸
     *
     * @param removeSticker   所有待删除的Sticker
     * @param updatedStickers 所有待更新的Sticker
     */
    void syncStickers(@NotNull List<? extends Track> tracks,
                      @NonNull List<Pair<PasterTrack, Sticker>> addSticker,
                      List<Pair<PasterTrack, Sticker>> removeSticker,
                      @NonNull List<Pair<PasterTrack, Sticker>> updatedStickers);

    /**
     * 添加贴图
     */
    void addSticker(List<? extends Track> tracks,
                    PasterTrack pasterTrack,
                    Sticker s);

    /**
     * 添加贴纸
     *
     * @param s sticker
     */
    void addSticker(List<? extends Track> tracks,
                    PasterTrack pasterTrack, Sticker s,
                    String textForegroundPath, String textBackgroundPath, String textAShapePath,
                    String strokeBackgroundMaskNoBorderPath, String strokeBackgroundMaskPath);

    /**
     * 获取贴图的实际尺寸
     */
    float[] getStickerSize(Sticker sticker);

    /**
     * 给视频Clip的贴纸透明度渐变
     */
    void applyStickerOpacityContinuously(Sticker sticker);
}

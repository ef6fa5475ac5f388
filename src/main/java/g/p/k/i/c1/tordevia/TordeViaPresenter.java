/*
 * Contract for a component that reports readiness overall and at a given time, exposes ClipSync
 * info, a nullable list of RecognizeTrack items and a MaskPresenter, and frees its resources in
 * release.
 */
package g.p.k.i.c1.tordevia;

import androidx.annotation.Nullable;

import app.timeline.mastertrack.ClipSync;
import recognize.mask.RecognizeTrack;
import recognize.mask.map.RecognizedMap;

import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;

import java.util.List;

public interface TordeViaPresenter {

    /**
     * 是否准备完毕
     */
    boolean isPrepared();

    /**
     * 当前时间是否准备完毕
     */
    boolean isReadyAt(final long time);

    /**
     * 获取素材信息
     */
    @Nullable
    ClipSync getEffectInfo();

    /**
     * Null is a valid result, so callers must check before iterating.
     */
    @Nullable
    List<RecognizeTrack> getItems();

    boolean containsItem(final RecognizedMap map);

    MaskPresenter getMaskPresenter();

    /**
     * 是否正在展示
     */
    boolean isShowing();

    /**
     * 销毁资源
     */
    void release();
}

package app.video.ops;

import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.eltator.library.record.AbsRecord;
import com.eltator.library.video.bean.clip.MaskPicInPic;
import com.eltator.library.video.bean.keyframe.KeyFrame;
import com.eltator.library.video.bean.track.Track;

import recognize.mask.map.RecognizedMap;

import java.util.List;

public interface VideoOperations<CLIP, TRACK> {

    void init(AbsRecord record);

    void read(AbsRecord record);

    void write(AbsRecord record);

    /**
     * 改变裁剪入点
     *
     * @param clip 主体clip
     * @param position 在主轴上的时间轴位置
     */
    void changeTrimInPoint(CLIP clip, long position);

    /**
     * Counterpart of changeTrimInPoint for the out point, in the same master track positions.
     */
    void changeTrimOutPoint(CLIP clip, long position);

    /**
     * 改变入点
     *
     * @param clip 主体clip
     * @param inPoint 在timeline上的时间轴位置
     */
    void changeInPoint(CLIP clip, long inPoint);

    /**
     * Counterpart of changeInPoint; outPoint is a timeline position.
     */
    void changeOutPoint(CLIP clip, long outPoint);

    /**
     * 改变速度
     *
     * @param fromTrack 原轨道
     * @param toTrack 目标轨道
     * @param clip 主体clip
     * @param speed 速度
     */
    void changeSpeed(TRACK fromTrack, TRACK toTrack, CLIP clip, double speed);

    /**
     * 撤销改变速度
     */
    void unChangeSpeed(TRACK fromTrack, TRACK toTrack, CLIP clip);


    /**
     * 删除
     *
     * @param clip 删除的clip
     */
    void delete(CLIP clip);

    /**
     * 撤销删除
     *
     * @param tracks 所有的轨道
     * @param track 原轨道
     * @param removedClip normal clip，直接添加即可
     * @param replacement header&tail clip，用于替换原clip
     */
    void unDelete(List<? extends Track> tracks, TRACK track, CLIP removedClip, CLIP replacement);

    /**
     * 拷贝改变速度后的clip
     *
     * @param tracks 所有的轨道
     * @param track 对应的轨道
     * @param targetClip 做操作的clip
     */
    void copy(List<? extends Track<?>> tracks, TRACK track, @NonNull CLIP targetClip);

    /**
     * Passes null tracks and a null removal track, so it describes a move without leaving the
     * track; implementations must accept both nulls.
     */
    default void moveClip(CLIP targetClip, long newInPoint, boolean noRotate) {
        moveClip(null, targetClip, null, newInPoint, noRotate);
    }


    /**
     * 移动clip
     *
     * @param tracks 所有的轨道
     * @param targetClip 对应的clip
     * @param removeTargetIndex 如果是跨轨移动，则需要先删除对应位置的asset
     * @param newInPoint newInPoint 由左部位置坐标进行移动
     */
    void moveClip(List<? extends Track<?>> tracks, CLIP targetClip, TRACK removeTargetIndex, final long newInPoint, boolean noRotate);

    void changeClipMatrix(CLIP clip);

    void changeClipMatrixContinuously(CLIP clip);

    void splitClip(List<? extends Track> tracks, TRACK targetTrack, CLIP rightClip, CLIP leftClip, long splitPoint);

    /**
     * Reverses splitClip for the same pair of clips.
     */
    void unSplitClip(CLIP rightClip, CLIP leftClip);

    void rotate(CLIP clip);

    void flip(CLIP clip);

    /**
     * Upper bound for positions passed to the move and trim methods.
     */
    long getMaxDuration();

    void refreshKeyFrame(@NonNull CLIP clip);

    void addKeyFrame(@NonNull CLIP clip, long time, @NonNull KeyFrame keyFrame);

    void delKeyFrame(@NonNull CLIP clip, long time, @NonNull KeyFrame keyFrame);

    /**
     * Lets callers check that a clip belongs to this operation set before editing it.
     */
    boolean hasClip(@NonNull CLIP clip);

    /**
     * Paired with registerAnimationClipMatrix; a clip is keyed by its own identity.
     */
    void unregisterAnimationClipMatrix(CLIP clip);

    void registerAnimationClipMatrix(CLIP clip, Matrix matrix);

    void showOnlyMasterAndMaskPic(MaskPicInPic picInPic, boolean masterVisible);

    void resetMaskCacheInstantly(RecognizedMap recognizedMap, int maxResolution);
}

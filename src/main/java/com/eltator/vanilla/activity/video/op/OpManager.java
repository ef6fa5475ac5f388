/*
 * Keeps the undo and redo history of a video editing session as two parallel stacks of named
 * layers, each layer holding an ordered list of Record objects. Each editing call wraps a BaseOp
 * in a Record that the attached writers fill in; the record is pushed onto the top undo layer and
 * all redo layers are cleared, unless a transaction is open, in which case ops gather into one
 * shared record until commitTransaction. Undo and redo move one record between the stacks and
 * replay it against the attached timeline editor inside a sync-controller transaction. Pushed
 * layers scope a nested editing session: a through layer lets undo, redo and listener snapshots
 * reach into the layers below it. Listeners get both visible histories after each change, and a
 * save prompt only while the base layer alone is on the stack.
 */
package com.eltator.vanilla.activity.video.op;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltator.library.recognize.bean.MaskMaterial;
import com.eltator.library.video.bean.FrameLock;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.RecognizeCaption;
import com.eltator.library.video.bean.clip.RecordAudio;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.VideoFxClip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.bean.track.VideoTrack;
import com.eltator.library.video.widget.seek.module.longclick.displace.MOVE_TYPE;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.AdjustOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.ApplyAllTransitionsOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.BackgroundOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.BeautyOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.BlendingAndOpacityOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.BlendingModeOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.ChangeAllLyricCaptionStyleAndMatrixOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.ChangeAllVoiceCaptionStyleAndMatrixOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.ChangeAnimeOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.ChangeBgOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.ChangeCaptionTextAndStyleOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.ChangeReplaceTimeOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.ChangeSizeOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.ChangeSpeedOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.ChangeTimeOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.ChangeTransitionOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.ChangeVoiceOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.ChangeVolumeFadeOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.ChangeVolumnOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.ChildMoveOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.ClipVisibleOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.CopyOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.CropMatrixOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.CutOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.DeleteOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.DeleteReplaceOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.FilterOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.FlipOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.InitOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.KeyFrameAddOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.KeyFrameDelOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.KeyFrameMoveOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.LockFrameOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.MasterAddOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.MasterMoveOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.MasterMuteOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.MasterReplaceMoveOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.MasterReplaceOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.MatrixOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.MusicAddOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.MusicEffectAddOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.MusicExtractOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.MusicRecordAddOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.OpacityOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.OverlayOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.PicInPicAddOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.PrettifyBodyOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.RecognizeLyricCaptionAddOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.RecognizeVoiceCaptionAddOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.ReplaceEndingOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.ReplaceMaskClipOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.ReplacePicInPicOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.ReverseOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.RotateOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.StickerAddOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.StickerOpacityOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.StickerSyncOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.SwitchMaskOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.SwitchMasterOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.SwitchPicInPicOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.SwitchPicOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.SwitchToExtractMusicOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.TrackItemChangePositionOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.TrackItemChangeSpeedOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.TrackItemResetOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.TrackItemSplitOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.TrackingAdjustOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.TrackingAttachChangedOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.TrackingWorkToMainOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.VideoFxAddOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.VideoFxSyncOp;

import app.core.VideoUtils;
import app.replace.ClipRestoreRequest;
import app.main.feature.studio.tools.op.RecordSetAction;
import g.p.k.i.c1.marker.ProcessorMarker;
import app.sync.SyncController;
import app.track.collect.CollectorRegistry;
import app.timeline.mastertrack.ClipSync;
import app.video.editor.timeline.TimelineEditor;
import app.video.replace.MasterSync;
import app.video.replace.PicInPicSync;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 操作记录
 */
public class OpManager {

    /**
     * A history level that is kept in the same position on both stacks. A through layer lets
     * fillRecords and the undo and redo searches continue into the layers below it. A non-through
     * layer stops them at itself.
     */
    public static class Layer {
        private String name;
        /**
         * Mutable and handed out directly by getRecords, so callers that change it change the
         * history itself.
         */
        private List<Record> records = new ArrayList<>();

        private boolean through;

        public Layer(String name, boolean through) {
            this.name = name;
            this.through = through;
        }

        public List<Record> getRecords() {
            return records;
        }
    }

    private List<IOpWriter> mOpWriters = new ArrayList<>();
    /**
     * Undo side. This stack always has the same depth as mNextRecordsStacks, because the
     * constructor, addLayer and removeLayer push and pop both together. Index i in one stack
     * therefore names the same layer as index i in the other, which the undo and redo searches
     * rely on.
     */
    private Stack<Layer> mPrevRecordsStacks = new Stack<>();
    private Stack<Layer> mNextRecordsStacks = new Stack<>();
    /**
     * Replays records on undo and redo and receives applyRecords' state. attachRecords is called
     * on it directly, so attachVideoOp must run before applyRecords.
     */
    private app.video.effect.TimelineEditor mVideoOp;
    private List<IOpListener> mListeners = new ArrayList<>();
    private Context mContext;
    private OpTransaction mTransaction;
    /**
     * prev, next and setRecords call this directly, so attachSyncManager must come first.
     */
    private SyncController mSyncManager;
    private boolean isProMode = false;

    public interface RecordSetCallback {
        void afterRecordSet(Record record);
    }

    private ProcessorMarker mProListener;

    /**
     * Undoes the registration made in the constructor, using the same "OP" key.
     */
    public void onDestroy() {
        CollectorRegistry.INSTANCE.unregister(OP);
    }

    /**
     * Both stacks start with one non-through "init" layer, which removeLayer can pop only if a
     * caller passes the name "init". Field initializers run before this body, so OP and
     * mOpCollector are already set when they are registered here, even though they are declared
     * further down.
     */
    public OpManager(Context context) {
        mContext = context;
        mPrevRecordsStacks.push(new Layer("init", false));
        mNextRecordsStacks.push(new Layer("init", false));
        CollectorRegistry.INSTANCE.register(OP, mOpCollector);
    }

    /**
     * Only controls toasts from undo and redo. Records are still created.
     */
    public OpManager(Context context, boolean ignoreToast) {
        this(context);
        setIgnoreToast(ignoreToast);
    }

    public void attachVideoOp(app.video.effect.TimelineEditor videoOp) {
        mVideoOp = videoOp;
    }

    /**
     * Null entries are skipped. Order matters: each writer gets init in makeRecord, write in
     * commitRecord, and read on undo, redo and applyRecords, all in the order of attachment.
     */
    public void attachOpWriter(IOpWriter... writers) {
        for (IOpWriter writer : writers) {
            if (writer != null) {
                mOpWriters.add(writer);
            }
        }
    }

    public void attachSyncManager(SyncController syncManager) {
        mSyncManager = syncManager;
    }

    /**
     * No duplicate check, so a listener added twice is notified twice per change.
     */
    public void addIOpListener(IOpListener listener) {
        mListeners.add(listener);
    }

    public void removeIOpListener(IOpListener listener) {
        mListeners.remove(listener);
    }

    private final String OP = "OP";

    private OpCollector mOpCollector = new OpCollector();

    public void applyOp(BaseOp BaseOp) {
        createRecord(BaseOp);
    }

    /**
     * Every editing method funnels through here. While setIgnore(true) is in effect, the op is
     * dropped and nothing is recorded.
     */
    private void createRecord(BaseOp BaseOp) {
        if (mIgnore) {
            return;
        }
        // Inside a transaction, the first op becomes the record's main op and later ops are linked
        // to it. Nothing is committed until commitTransaction, so the whole batch undoes as one
        // step.
        if (mTransaction != null) {
            Record record = mTransaction.getRecord();
            if (record == null) {
                record = makeRecord();
                record.setOp(BaseOp);
                // This path only marks an op as pro when it becomes a record's main op. Linked ops
                // are left as they are.
                if (isProMode) {
                    BaseOp.setNeedPro(true);
                }
            } else {
                record.addLinkedOp(BaseOp);
            }
            mTransaction.setRecord(record);
        } else {
            // Outside a transaction, each op is committed at once as its own record.
            Record record = makeRecord();
            record.setOp(BaseOp);
            if (isProMode) {
                BaseOp.setNeedPro(true);
            }
            commitRecord(record);
        }
    }

    /**
     * Writers see the record twice: init when it is made and write here. In a transaction, write
     * runs only once, at commit, after every op has been added.
     */
    private void commitRecord(Record record) {
        List<Record> records = mPrevRecordsStacks.peek().records;
        writeRecord(record);
        records.add(record);
        // 清空所有不确定的撤销/回退记录
        clearAllNextRecords();
        // 通知操作改变
        notifyOpChanged(true);
        // 提示要保存
        notifyOpNeedSave();
    }

    private void clearAllNextRecords() {
        for (Layer layer : mNextRecordsStacks) {
            layer.records.clear();
        }
    }

    /**
     * 初始化
     *
     * @param track 视频轨道
     */
    public void initRecord(VideoTrack track) {
        // Records a baseline of the given track. In a non-through layer, undo always leaves one
        // record in place as the state to restore to.
        createRecord(new InitOp(track));
    }

    public void changeVolumn(Clip clip) {
        createRecord(new ChangeVolumnOp(clip));
    }

    /**
     * 主轨静音设置
     */
    public void changeVolumn(List<Master> masters, boolean mute) {
        createRecord(new MasterMuteOp(masters, mute));
    }

    public void changeVolumeFade(Clip clip) {
        createRecord(new ChangeVolumeFadeOp(clip));
    }

    /**
     * The SyncCtResult is stored in the op alongside both clips and the new volume.
     */
    public void cutClip(Clip nClip, Clip oClip, long nVolumn, SyncCtResult result) {
        createRecord(new CutOp(nClip, oClip, nVolumn, result));

    }

    /**
     * 删除片段
     */
    public void delete(Clip mClips) {
        createRecord(new DeleteOp(mClips));
    }

    public void moveChild(Clip clipInfo, MOVE_TYPE type) {
        createRecord(new ChildMoveOp(clipInfo, type));
    }

    public void moveMaster(Clip clip, SyncCtResult result) {
        createRecord(new MasterMoveOp(clip, result));
    }

    /**
     * 添加贴图
     */
    public void addSticker(Clip clip) {
        createRecord(new StickerAddOp(clip));
    }

    /**
     * 更改不透明度
     */
    public void changeOpacity() {
        createRecord(new OpacityOp());
    }

    /**
     * 更改调节参数
     */
    public void changeAdjust() {
        createRecord(new AdjustOp());
    }

    /**
     * 更改贴图不透明度
     */
    public void changeStickerOpacity() {
        createRecord(new StickerOpacityOp());
    }


    /**
     * 更改混合模式
     */
    public void changeBlendingMode() {
        createRecord(new BlendingModeOp());
    }

    /**
     * 更改混合模式和不透明度
     */
    public void changeBlendingModeAndOpacity() {
        createRecord(new BlendingAndOpacityOp());
    }

    /**
     * 切换片段可见性
     */
    public void invertClipVisible(Clip clip) {
        createRecord(new ClipVisibleOp(clip));
    }

    /**
     * 添加视频特效
     */
    public void addVideoFx(VideoFxClip videoFxClip) {
        createRecord(new VideoFxAddOp(videoFxClip));
    }


    public void changeSize(float scale) {
        createRecord(new ChangeSizeOp(scale));
    }


    public void changeSpeed(Track track, Clip clip) {
        createRecord(new ChangeSpeedOp(track, clip));
    }

    /**
     * 变声记录
     */
    public void changeAudioVoice(Clip clip) {
        createRecord(new ChangeVoiceOp(clip));
    }

    /**
     * 添加录音
     */
    public void addRecordAudio(List<RecordAudio> list) {
        createRecord(new MusicRecordAddOp(list));
    }


    /**
     * 添加音乐
     */
    public void addMusic(Clip clip) {
        createRecord(new MusicAddOp(clip));
    }

    /**
     * 添加音效
     */
    public void addMusicEffect(Clip clip) {
        createRecord(new MusicEffectAddOp(clip));
    }

    /**
     * 添加主轨片段
     */

    public void addMasters(Pair<List<Master>, Master> clip1, SyncCtResult result) {
        createRecord(new MasterAddOp(clip1, result));
    }


    /**
     * 添加提取的音乐
     */
    public void addExtractMusic(Clip clip) {
        createRecord(new MusicExtractOp(clip));
    }

    /**
     * 过渡碎片切换操作
     */
    public void changeTransition(Video video, Video bvideo, boolean auto_transition) {
        // The op's fourth argument is always null from this method.
        createRecord(new ChangeTransitionOp(video, bvideo, auto_transition, null));
    }

    /**
     * 将转场应用到全部
     */
    public void applyAllTransitions(SyncCtResult result) {
        createRecord(new ApplyAllTransitionsOp(result));
    }

    /**
     * 更改背景
     */
    public void changeBg(int backgoundType) {
        createRecord(new ChangeBgOp(backgoundType));
    }

    /**
     * 添加画中画
     */
    public void addPicInPic(PicInPic picInPic) {
        createRecord(new PicInPicAddOp(picInPic));
    }

    /**
     * 旋转
     */
    public void rotate(Clip clipInfo) {
        createRecord(new RotateOp(clipInfo));
    }

    public void changeClipMatrix(Clip clip) {
        createRecord(new MatrixOp(clip));
    }

    /**
     * 记录镜像翻转操作
     */
    public void flip(List<Clip> flipClips) {
        createRecord(new FlipOp(flipClips));
    }

    /**
     * 叠加操作
     */
    public void changeOverlays(Clip clip) {
        // Single-clip form of changeOverlays(List). It wraps the clip's id in a one-element list,
        // the same way changeAnime(Clip) does below.
        ArrayList<String> ids = new ArrayList<>();
        ids.add(clip.getId());
        createRecord(new OverlayOp(ids));
    }

    public void changeOverlays(List<String> ids) {
        createRecord(new OverlayOp(ids));
    }

    /**
     * 动漫操作
     */
    public void changeAnime(Clip child) {
        ArrayList<String> list = new ArrayList<>();
        list.add(child.getId());
        createRecord(new ChangeAnimeOp(list));
    }

    public void changeAnime(List<String> list) {
        createRecord(new ChangeAnimeOp(list));
    }

    /**
     * 滤镜操作
     */
    public void applyFilter(List<Video> videos, boolean originOnly) {
        createRecord(new FilterOp(videos, originOnly));
    }


    /**
     * 复制碎片
     */
    public void copy(Track track, Clip child) {
        createRecord(new CopyOp(track, child));
    }

    /**
     * 倒放
     */
    public void reverse(Clip reverseClip, Clip originClip) {
        createRecord(new ReverseOp(reverseClip, originClip));
    }

    public void confirmBeauty() {
        createRecord(new BeautyOp());
    }

    /**
     * 美体
     */
    public void changePrettifyLeg(List<Video> needProSegments) {
        createRecord(new PrettifyBodyOp(needProSegments));
    }

    /**
     * 更改替换片段的时间
     */
    public void changeReplacingTime(Clip fromClip, Clip fromClip1, Clip toClip, Clip toClip1) {
        createRecord(new ChangeReplaceTimeOp(fromClip, fromClip1, toClip, toClip1));
    }


    /**
     * 关键帧操作
     */

    public void addKeyFrame(Clip clip, long l) {
        createRecord(new KeyFrameAddOp(clip, l));
    }


    public void delKeyFrame(Clip clip, long l) {
        createRecord(new KeyFrameDelOp(clip, l));
    }


    public void changeTime(Clip clip) {
        createRecord(new ChangeTimeOp(clip));
    }

    public void moveKeyFrame(Clip clip) {
        createRecord(new KeyFrameMoveOp(clip));
    }

    public void lockFrame(FrameLock frameLock) {
        createRecord(new LockFrameOp(frameLock));
    }

    /**
     * 创建记录
     */

    public Record makeRecord() {
        // Writers get init before the op is attached, so they see an empty record.
        Record record = new Record();
        //  通知其他写进去
        for (IOpWriter context : mOpWriters) {
            if (context != null) {
                context.init(record);
            }
        }
        return record;
    }

    /**
     * Unlike makeRecord, this loop has no null check. attachOpWriter already filters nulls out.
     */
    public Record writeRecord(Record record) {
        for (IOpWriter nodeOp : mOpWriters) {
            nodeOp.write(record);
        }
        return record;
    }

    public void replaceMasters(MasterSync masterSyncResult) {
        createRecord(new MasterReplaceOp(masterSyncResult));
    }

    public void moveReplaceMasters(MasterSync masterSync) {
        createRecord(new MasterReplaceMoveOp(masterSync));
    }

    public void deleteReplaceItem(Master video, Master video1, Master origin, Master toEnding) {
        createRecord(new DeleteReplaceOp(video, video1, origin, toEnding));
    }

    public void replaceEnding() {
        createRecord(new ReplaceEndingOp());
    }

    /**
     * 主编辑画面切换
     */
    public void switchToPicInPic(Master master, PicInPic picInPic) {
        createRecord(new SwitchPicInPicOp(master, picInPic));
    }

    public void switchToMaster(PicInPic clip, Master oView) {
        createRecord(new SwitchMasterOp(clip, oView));
    }

    /**
     * 图片切换
     */
    public void switchBackPic(Clip mask) {
        createRecord(new SwitchPicOp(mask));
    }

    public void switchToMask(Clip clip) {
        createRecord(new SwitchMaskOp(clip));
    }

    public void switchToMaskCustom(Clip clip, boolean needPro) {
        // The pro flag is set from the caller before recording. createRecord may still force it to
        // true when isProMode is set.
        BaseOp baseOp = new SwitchMaskOp(clip);
        baseOp.setNeedPro(needPro);
        createRecord(baseOp);
    }

    public void switchToExtractMusic(Video video, Clip clip) {
        createRecord(new SwitchToExtractMusicOp(video, clip));
    }

    /**
     * 抠图管理相关
     */
    public void confirmMaskPicInPics(PicInPicSync.PicInPicEntry replacingBg, PicInPicSync.PicInPicEntry leftPicInPic) {
        createRecord(new BackgroundOp(replacingBg, leftPicInPic));
    }

    /**
     * 替换视频
     */
    public void replaceClip(ClipRestoreRequest req) {
        createRecord(new ReplaceMaskClipOp(req));
    }

    /**
     * 替换画中画视频
     */

    public void replacePicInPicClip(ClipRestoreRequest req) {
        createRecord(new ReplacePicInPicOp(req));
    }

    /**
     * 贴纸操作
     */
    public void syncStickers() {
        createRecord(new StickerSyncOp());
    }

    /**
     * 同步视频特效
     */
    public void syncVideoFx() {
        createRecord(new VideoFxSyncOp());
    }


    public void syncProStickers() {
        // Same as syncStickers, except the op is always marked as needing pro.
        StickerSyncOp op = new StickerSyncOp();
        op.setNeedPro(true);
        createRecord(op);
    }

    /**
     * Nested begin calls share one OpTransaction and only add a reference. The record is only
     * committed once commitTransaction's removeRef callback runs.
     */
    public void beginTransaction() {
        if (mTransaction == null) {
            mTransaction = new OpTransaction(null);
        }
        mTransaction.addRef();
    }

    /**
     * 回退操作
     */
    public void prev() {
        prev(false);
    }

    /**
     * 回退操作(静默)
     */
    public void prev(boolean silence) {
        // The undo is bracketed by a sync transaction. The finally block closes it even when there
        // is nothing to undo. In that case the early return also skips both notifications below.
        mSyncManager.beginTransaction(false);
        try {
            Pair<Record, Record> records = findFromToRecordsForPrev(silence);
            if (records == null) {
                return;
            }
            Record fromRecord;
            Record toRecord;
            // Replay works on the objects returned by copy(), not on the entries kept in the
            // stacks.
            fromRecord = (Record) records.first.copy();
            toRecord = (Record) records.second.copy();
            // 写进去
            for (IOpWriter opWriter : mOpWriters) {
                // Writers restore their state from the record being returned to.
                opWriter.read(toRecord);
            }
            // The undone record drives the replay, getting both its own state and the target
            // state.
            fromRecord.prev(mVideoOp, fromRecord, toRecord);
            if (!silence) {
                showToast(fromRecord.getToastHint(true));
            }
        } finally {
            mSyncManager.commitTransaction();
        }
        notifyOpChanged(false);
        notifyOpNeedSave();
    }

    /**
     * 查询获得 从哪个状态到哪个状态
     */
    private Pair<Record, Record> findFromToRecordsForPrev(boolean silence) {
        // Returns the pair (record being undone, record to restore) and moves the undone one to
        // the redo side. It returns null when there is no earlier state.
        Layer prevLayer = mPrevRecordsStacks.peek();
        Layer nextLayer = mNextRecordsStacks.peek();
        Record fromRecord;
        Record toRecord;
        // With a through top layer, the search walks down from the top. The first non-empty layer
        // gives up its last record, and the search then looks for the restore target in that same
        // layer, or in lower layers if that one is empty and through. For example, with layer 0
        // holding [A, B] and through layer 1 holding [C], C is removed into redo layer 1, layer 1
        // is now empty, and B in layer 0 becomes the target.
        if (prevLayer.through) {
            int i = mPrevRecordsStacks.size() - 1;
            fromRecord = null;
            toRecord = null;
            while (i >= 0) {
                Layer layer = mPrevRecordsStacks.elementAt(i);
                if (layer.records.size() > 0) {
                    if (fromRecord == null) {
                        fromRecord = layer.records.remove(layer.records.size() - 1);
                        if (!silence) {
                            // The undone record goes into the redo layer with the same index, so
                            // redo can later put it back in the same layer.
                            mNextRecordsStacks.elementAt(i).records.add(fromRecord);
                        }
                        // 再次检查同一层，找到要恢复到的记录
                        continue;
                    }
                    toRecord = layer.records.get(layer.records.size() - 1);
                    break;
                } else if (layer.through) {
                    i--;
                    continue;
                }
                break;
            }
            if (fromRecord == null || toRecord == null) {
                return null;
            }
        } else {
            List<Record> recordsSelf = prevLayer.records;
            List<Record> recordsToBeRestored = nextLayer.records;
            // The last record of a non-through layer is its baseline and is never undone. For
            // example, [A, B, C] yields (C, B) and leaves [A, B], while [A] yields null.
            if (recordsSelf.size() <= 1) {
                return null;
            }
            fromRecord = recordsSelf.remove(recordsSelf.size() - 1);
            if (!silence) {
                recordsToBeRestored.add(fromRecord);
            }
            toRecord = recordsSelf.get(recordsSelf.size() - 1);
        }
        return new Pair<>(fromRecord, toRecord);
    }


    /**
     * 重做操作
     */
    public void next() {
        // Mirrors prev, except that a toast is always attempted and the redone record is the one
        // that drives the replay.
        mSyncManager.beginTransaction(false);
        try {
            Pair<Record, Record> records = findFromToRecordsForNext();
            if (records == null) {
                return;
            }

            Record fromRecord;
            Record toRecord;

            fromRecord = (Record) records.first.copy();
            toRecord = (Record) records.second.copy();
            // 写进去
            for (IOpWriter opWriter : mOpWriters) {
                opWriter.read(toRecord);
            }
            // Here the target record replays itself, getting both the current state and its own
            // state.
            toRecord.next(mVideoOp, fromRecord, toRecord);
            showToast(toRecord.getToastHint(false));
        } finally {
            mSyncManager.commitTransaction();
        }
        notifyOpChanged(false);
        notifyOpNeedSave();
    }

    /**
     * 查询获得 从哪个状态到哪个状态
     */
    private Pair<Record, Record> findFromToRecordsForNext() {
        // Returns the pair (current state, record being redone) and moves the redone record back
        // onto the undo side.
        Layer prevLayer = mPrevRecordsStacks.peek();
        Layer nextLayer = mNextRecordsStacks.peek();
        Record fromRecord;
        Record toRecord;
        if (prevLayer.through) {
            int i = mPrevRecordsStacks.size() - 1;
            fromRecord = null;
            toRecord = null;
            // The loop keeps the first non-empty layer it passes from the top, so fromRecord is the
            // last record of the topmost non-empty layer, down to and including the first
            // non-through layer.
            for (; i >= 0; i--) {
                Layer layer = mPrevRecordsStacks.elementAt(i);
                if (fromRecord == null && layer.records.size() > 0) {
                    fromRecord = layer.records.get(layer.records.size() - 1);
                }
                if (!layer.through) {
                    break;
                }
            }
            // The redo stack is searched from the bottom layer up, the reverse of the undo search.
            // The first non-empty layer gives up its last record to the undo layer at the same
            // index. For example, after the undo traced above, layer 0 holds [A, B] and redo layer
            // 1 holds [C]: the current state is B, and C returns to undo layer 1.
            for (int j = 0; j < mNextRecordsStacks.size(); j++) {
                Layer layer = mNextRecordsStacks.elementAt(j);
                if (layer.records.size() > 0) {
                    toRecord = layer.records.remove(layer.records.size() - 1);
                    mPrevRecordsStacks.elementAt(j).records.add(toRecord);
                    break;
                }
            }
            if (fromRecord == null || toRecord == null) {
                return null;
            }
        } else {
            List<Record> recordsSelf = prevLayer.records;
            List<Record> recordsToBeRestored = nextLayer.records;
            // Without a redo record there is nothing to do. The current state is the undo layer's
            // last record, and that layer keeps at least its baseline after an undo.
            if (recordsToBeRestored.size() <= 0) {
                return null;
            }
            fromRecord = recordsSelf.get(recordsSelf.size() - 1);
            toRecord = recordsToBeRestored.remove(recordsToBeRestored.size() - 1);
            recordsSelf.add(toRecord);
        }
        return new Pair<>(fromRecord, toRecord);
    }


    @Nullable
    public Record getLastRecord() {
        // Looks only at the top undo layer, even when it is through. It returns null if that layer
        // is empty.
        Layer prevLayer = mPrevRecordsStacks.peek();
        List<Record> recordsSelf = prevLayer.records;
        if (recordsSelf.size() > 0) {
            return recordsSelf.get(recordsSelf.size() - 1);
        }
        return null;
    }

    public void setRecords(List<Record> records, TimelineEditor timeLineEditor, ClipSync masterTimeline,
                           RecordSetCallback callback) {
        // The action receives this manager with the same arguments that applyRecords takes, and it
        // runs through runUnsynced. Listeners are then told with playEnable true.
        mSyncManager.runUnsynced(new RecordSetAction(this, records, timeLineEditor, masterTimeline,
                callback));
        notifyOpChanged(true);
    }

    public Object applyRecords(List records, TimelineEditor timeLineEditor, ClipSync masterTimeline,
                             RecordSetCallback callback) {
        // Replaces the history of the top layers with the given list. The records are inserted as
        // they are, not copied, and every pending redo is dropped.
        List<Record> previousLayerRecords = mPrevRecordsStacks.peek().records;
        List<Record> nextLayerRecords = mNextRecordsStacks.peek().records;
        // 修复记录中缺失的 base_matrix
        fixRecordLossBaseMatrix(records, timeLineEditor);
        // 复制进去
        previousLayerRecords.clear();
        previousLayerRecords.addAll(records);
        nextLayerRecords.clear();
        // The list must not be empty, because the last element is read without a size check. That
        // last record is the state that writers and the timeline are brought to.
        Record read = (Record) ((Record) records.get(records.size() - 1)).copy();
        for (IOpWriter opWriter : mOpWriters) {
            opWriter.read(read);
        }

        // 属于一种类 apply 的动作，初始化状态
        mVideoOp.attachRecords(read, masterTimeline);
        if (callback != null) {
            // The callback gets the first record of the list, not the copy that was applied.
            Record slice = (Record) records.get(0);
            callback.afterRecordSet(slice);
        }
        // Always null.
        return null;
    }

    /* 重新设置一些底层的matrix */
    private void fixRecordLossBaseMatrix(List<Record> records, TimelineEditor timeLineEditor) {
        // Base matrices are restored on every record before the records enter the history.
        for (Record record : records) {
            timeLineEditor.restoreBaseMatrix(record);
        }
    }

    private List<Record> getAllRecords() {
        // Only the top undo layer is included. Lower layers and redo records are not.
        ArrayList<Record> list = new ArrayList<>();
        list.addAll(mPrevRecordsStacks.peek().records);
        return list;
    }

    public boolean containsRecognizeCategoryInRecords(String category) {
        // Unlike the other queries, this one searches every layer on both stacks, including redo
        // entries and layers hidden behind non-through layers.
        if (containsRecognizeCategoryInRecordsInternal(category, mPrevRecordsStacks)) {
            return true;
        }
        return containsRecognizeCategoryInRecordsInternal(category, mNextRecordsStacks);
    }

    private boolean containsRecognizeCategoryInRecordsInternal(String category, Stack<Layer> stacks) {
        for (Layer layer : stacks) {
            for (Record record : layer.records) {
                for (Clip clip : record.getClips()) {
                    if (clip instanceof Video) {
                        // Only Video clips are inspected. The first mask material whose range has
                        // the category ends the search with true.
                        for (MaskMaterial material : ((Video) clip).getMaskMaterials().values()) {
                            if (material.getRange().hasCategory(category)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 更改跟踪片段时间
     */
    public void changeTrackingClipTime(Clip clips, String s) {
        createRecord(new TrackItemChangePositionOp(clips, s));
    }

    /**
     * 刷新素材
     */
    public void applyTrackingRefresh(Clip v) {
        createRecord(new TrackItemResetOp(v));
    }

    /**
     * 更改跟踪项速度
     */
    public void applyTrackingSpeed(Clip clips, String s) {
        createRecord(new TrackItemChangeSpeedOp(clips, s));
    }

    /**
     * 分割跟踪项
     */
    public void applyTrackingSplit(Clip clips, AbsTracking3DItem oldData, @Nullable Clip another) {
        createRecord(new TrackItemSplitOp(clips, oldData, another));
    }

    public BaseOp applyTrackingAdjust(String workId) {
        TrackingAdjustOp trackingAdjustOp = new TrackingAdjustOp(workId);
        createRecord(trackingAdjustOp);
        return trackingAdjustOp;
    }

    public BaseOp clipTrackingAttachToVideo(@NonNull TrackingWorkToMainOp.TrackingAttachWorkChangedInfo info, String mainId) {
        TrackingWorkToMainOp trackingWorkToMainOp = new TrackingWorkToMainOp(info, mainId);
        createRecord(trackingWorkToMainOp);
        return trackingWorkToMainOp;
    }

    public void applyTrackingAttachChanged(String trackingItemWorkId, @Nullable String oldMainId, String newMainId) {
        createRecord(new TrackingAttachChangedOp(trackingItemWorkId, oldMainId, newMainId));
    }

    /**
     * 裁剪
     */
    public void cropMatrix(List<Clip> selectedClips) {
        createRecord(new CropMatrixOp(selectedClips));
    }

    /**
     * 添加识别字幕
     */
    public void addRecognizeCaptions(List<RecognizeCaption> newCaptions, List<RecognizeCaption> oldCaptions, @RecognizeCaption.Type int type) {
        addRecognizeCaptions(newCaptions, oldCaptions, type, false);
    }

    public void addRecognizeCaptions(List<RecognizeCaption> newCaptions, List<RecognizeCaption> oldCaptions, @RecognizeCaption.Type int type, boolean needPro) {
        BaseOp baseOp;
        // Here type 1 picks the lyric-caption op, and any other value picks the voice-caption op.
        if (type != 1) {
            baseOp = new RecognizeVoiceCaptionAddOp(newCaptions, oldCaptions);
        } else {
            baseOp = new RecognizeLyricCaptionAddOp(newCaptions, oldCaptions);
        }
        baseOp.setNeedPro(needPro);
        createRecord(baseOp);
    }

    /**
     * 字幕修改
     */
    public void changeCaptionTextAndStyle(Clip rc) {
        createRecord(new ChangeCaptionTextAndStyleOp(rc));
    }

    public void changeAllVoiceCaptionStyle(List<RecognizeCaption> captions, int type) {
        BaseOp baseOp;
        // Here type 1 picks the voice-caption op, and any other value picks the lyric-caption op.
        if (type == 1) {
            baseOp = new ChangeAllVoiceCaptionStyleAndMatrixOp(captions);
        } else {
            baseOp = new ChangeAllLyricCaptionStyleAndMatrixOp(captions);
        }
        createRecord(baseOp);
    }

    /*** 设置是否忽略记录 */
    public void setIgnore(boolean ignore) {
        // While this is true, createRecord drops every op and inheritLayerRecords merges nothing.
        mIgnore = ignore;
    }

    public void setIgnoreToast(boolean ignoreToast) {
        mIgnoreToast = ignoreToast;
    }

    /**
     * 添加层
     */
    public void addLayer(String clip) {
        // The one-argument form always pushes a through layer, so its records stay visible
        // together with the layers below.
        addLayer(clip, true);
    }

    public void addLayer(String layerName, boolean through) {
        // A null name is ignored, which keeps both stacks the same depth.
        if (layerName == null) {
            return;
        }
        Layer prevLayer = new Layer(layerName, through);
        Layer nextLayer = new Layer(layerName, through);
        mPrevRecordsStacks.push(prevLayer);
        mNextRecordsStacks.push(nextLayer);
        // A non-through layer is cut off from the layers below, so it gets its own InitOp baseline
        // for undo to stop at. That record goes through createRecord, so it joins an open
        // transaction or is skipped while ignoring.
        if (!through) {
            createRecord(new InitOp());
        }
        notifyOpChanged(true);
    }

    /**
     * 移除当前顶层，并将其记录并入下一层
     */
    public void applyLayer(String layerName) {
        removeLayer(layerName, true);
    }

    public void removeLayer(String layerName) {
        removeLayer(layerName, false);
    }

    /**
     * 移除当前顶层操作
     *
     * @param layerName
     * @param inherit   将当前顶层操作的记录，移动到底层一层上
     */
    public void removeLayer(String layerName, boolean inherit) {
        if (layerName == null) {
            return;
        }
        // The layer is only removed when both top layers carry this name. Any other name,
        // including a layer lower down, leaves the stacks unchanged.
        Layer prevLayer = mPrevRecordsStacks.peek();
        Layer nextLayer = mNextRecordsStacks.peek();
        if (layerName.equals(prevLayer.name) && layerName.equals(nextLayer.name)) {
            mPrevRecordsStacks.pop();
            mNextRecordsStacks.pop();
            if (inherit) {
                // The popped redo layer's records are always discarded. With inherit, only the
                // undo records move down, and no writers or save prompt are involved.
                inheritLayerRecords(prevLayer.records);
            }
            notifyOpChanged(true);
        }
    }

    public void justNotifyOp() {
        // Lets callers trigger the save check without recording anything. It still fires only when
        // the base layer alone is on the stack.
        notifyOpNeedSave();
    }

    public boolean isLayerTop(String name) {
        if (name == null) {
            return false;
        }
        Layer prevLayer = mPrevRecordsStacks.peek();
        Layer nextLayer = mNextRecordsStacks.peek();
        return name.equals(prevLayer.name) && name.equals(nextLayer.name);
    }

    public boolean isNextEnable() {
        // True when any redo record is visible, meaning in the top layer, or in the layers below
        // it as far as the first non-through layer.
        ArrayList<Record> nextRecords = new ArrayList<>();
        fillRecords(mNextRecordsStacks, nextRecords);
        return nextRecords.size() > 0;
    }

    private void fillRecords(Stack<Layer> stacks, List<Record> output) {
        // Collects records from the top layer down and stops after the first non-through layer,
        // which is included. Each layer's records are kept in order, but upper layers come first:
        // [A, B] under a through [C] gives [C, A, B].
        for (int i = stacks.size() - 1; i >= 0; i--) {
            Layer layer = stacks.get(i);
            output.addAll(layer.records);
            if (!layer.through) {
                break;
            }
        }
    }

    public boolean isPrevEnable() {
        ArrayList<Record> prevRecords = new ArrayList<>();
        fillRecords(mPrevRecordsStacks, prevRecords);
        // Needs at least three visible records, so a lone non-through layer holding [A, B] reports
        // false.
        return prevRecords.size() > 2;
    }

    private void notifyOpNeedSave() {
        // Save prompts are held back while any extra layer is pushed, and while the base layer is
        // empty.
        if (mPrevRecordsStacks.size() == 1 && mPrevRecordsStacks.peek().records.size() > 0) {
            // 提示要保存
            for (IOpListener l : mListeners) {
                l.onOpNeedSave();
            }
        }
    }

    private void inheritLayerRecords(List<Record> records) {
        if (mIgnore) {
            return;
        }
        List<Record> prevRecords = mPrevRecordsStacks.peek().records;
        List<Record> nextRecords = mNextRecordsStacks.peek().records;
        // Leading InitOp records are stripped, so a merged non-through layer does not add its
        // baseline to the layer beneath. Only records at the front are removed. An InitOp later in
        // the list is kept.
        while (records.size() > 0 && records.get(0).getOp() instanceof InitOp) {
            records.remove(0);
        }
        prevRecords.addAll(records);
        // The merged records are new edits for the lower layer, so its redo history no longer
        // applies.
        nextRecords.clear();
    }

    private void notifyOpChanged(boolean playEnable) {
        // Listeners get fresh lists holding the same Record objects. Changing the lists leaves the
        // stacks untouched, but changing the records does not.
        ArrayList<Record> prevRecords = new ArrayList<>();
        ArrayList<Record> nextRecords = new ArrayList<>();
        fillRecords(mPrevRecordsStacks, prevRecords);
        fillRecords(mNextRecordsStacks, nextRecords);
        for (IOpListener l : mListeners) {
            l.onOpChanged(prevRecords, nextRecords, playEnable);
        }
        // The collector is given the live undo stack, not a snapshot.
        mOpCollector.note(mPrevRecordsStacks);
    }

    private boolean mIgnore = false;
    private boolean mIgnoreToast = false;

    /**
     * Suppressed by setIgnoreToast or by a null hint.
     */
    private void showToast(String hint) {
        if (mIgnoreToast) {
            return;
        }
        if (hint == null) {
            return;
        }
        VideoUtils.showToast(mContext, hint);
    }

    public boolean commitTransaction() {
        // Calling this without a matching beginTransaction throws.
        if (mTransaction == null) {
            throw new IllegalArgumentException("Error Transaction State");
        }

        // OpTransaction.removeRef decides whether this callback runs. When it does, the gathered
        // record, if any, is committed like a single op, and the transaction is cleared so the
        // next beginTransaction starts a new one.
        Boolean result = mTransaction.removeRef(() -> {
            Record record = mTransaction.commit();
            boolean result1 = false;
            if (record != null) {
                commitRecord(record);
                result1 = true;
            }
            mTransaction = null;
            return result1;
        });
        // A null result from removeRef is reported as false, the same as a commit that produced no
        // record.
        return result != null ? result : false;
    }

    public boolean commitTransaction(List<BaseOp> BaseOp) {
        if (mTransaction == null) {
            throw new IllegalArgumentException("Error Transaction State");
        }
        // Each op joins the open transaction through createRecord before the commit, so the whole
        // list undoes as one step.
        for (BaseOp OP : BaseOp) {
            createRecord(OP);
        }
        return commitTransaction();
    }

    public void discardTransaction() {
        if (mTransaction == null) {
            throw new IllegalArgumentException("Error Transaction State");
        }
        // The transaction is marked discarded and then goes through the normal commit path.
        // Whether commit still returns a record is up to OpTransaction.
        mTransaction.setDiscard(true);
        commitTransaction();
    }

    public String makeRecordRoute() {
        // 获得所有的记录
        List<Record> records = getAllRecords();
        // Returns null when the top undo layer has no records.
        if (records == null || records.size() == 0) {
            return null;
        }

        // 确定要记录多少步，默认记录10步
        final int defStepNumber = 10;
        int lastOffset = records.size() - 1;
        // The range runs from lastOffset - 10 to lastOffset inclusive, so up to eleven entries.
        // With 15 records, indices 4 through 14 are described.
        int firstOffset = Math.max(0, lastOffset - defStepNumber);
        StringBuilder sb = new StringBuilder();
        for (int i = firstOffset; i <= lastOffset; i++) {
            // Each op must be a BaseOp, or this cast fails.
            BaseOp op = (BaseOp) records.get(i).getOp();
            String desc = op.getDescription();
            if (desc != null) {
                sb.append(desc);
            }
            // Every step ends with ";", so an op with a null description still leaves an empty
            // entry in the route.
            sb.append(";");
        }
        return sb.toString();
    }
}

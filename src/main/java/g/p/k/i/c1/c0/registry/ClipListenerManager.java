/*
 * Builds the table that decides which sync listeners react to which clip changes. The constructor
 * registers each listener with a clip class and a mask of dirty flags. addExcludingListener sorts
 * each listener by interface into four lists, which the getters hand out. SyncTarget objects go in
 * one list, plain SyncListener objects are stored both wrapped and unwrapped, and the same
 * doubling applies to IndexedSync objects. Some follow notes instances are shared with the linker
 * and mover built from them.
 */
package g.p.k.i.c1.c0.registry;

import app.sync.IndexedSync;
import app.sync.IndexedSyncDelegate;
import app.sync.SyncDelegate;
import app.sync.SyncListener;
import app.sync.SyncPresenter;
import app.sync.SyncTarget;
import app.sync.manager.RegisterProvider;
import app.video.editor.tracking.CaptionAnimDirtyListener;
import app.video.editor.tracking.CombinationAnimDirtyListener;
import app.video.editor.tracking.DeleteRecorder;
import app.video.editor.tracking.FilterRecorder;
import app.video.editor.tracking.FlipRecorder;
import app.video.editor.tracking.FxTrimOp;
import app.video.editor.tracking.MatrixRecorder;
import app.video.editor.tracking.MoveRecorder;
import app.video.editor.tracking.OpacityRecorder;
import app.video.editor.tracking.AdjustRecorder;
import app.video.editor.tracking.BeautyRecorder;
import app.video.editor.tracking.PlaybackSyncListener;
import app.video.editor.tracking.PresenterRefreshListener;
import app.video.editor.tracking.PresenterSeekListener;
import app.video.editor.tracking.Tracking3DPresenter;
import app.video.editor.tracking.TimelineResetListener;
import app.video.editor.tracking.TransitionTrimRecorder;
import app.video.editor.tracking.VolumeCheckListener;
import app.video.editor.tracking.VolumeFadeDirtyListener;
import g.p.k.i.c1.c0.m.v.follow.audio.AudioFollowLinker;
import g.p.k.i.c1.c0.m.v.follow.audio.AudioFollowMover;
import g.p.k.i.c1.c0.m.v.follow.audio.AudioFollowNotes;
import g.p.k.i.c1.c0.m.v.follow.audio.AudioFollowResolver;
import g.p.k.i.c1.c0.m.v.follow.audio.AudioFollowSyncer;
import g.p.k.i.c1.c0.m.v.follow.master.MasterFollowCandidates;
import g.p.k.i.c1.c0.m.v.follow.master.MasterFollowLinker;
import g.p.k.i.c1.c0.m.v.follow.master.MasterFollowMover;
import g.p.k.i.c1.c0.m.v.follow.master.MasterFollowNotes;
import g.p.k.i.c1.c0.m.v.follow.master.MasterFollowSyncer;
import recognize.mask.RecognizeTrack;
import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.follow.IFollowAudioClip;
import com.eltator.library.video.bean.clip.follow.IFollowMasterClip;

import java.util.ArrayList;
import java.util.List;

import static com.eltator.library.video.bean.flag.ClipDirtyFlag.ADJUST_DIRTY;
import static com.eltator.library.video.bean.flag.ClipDirtyFlag.BEAUTY_DIRTY;
import static com.eltator.library.video.bean.flag.ClipDirtyFlag.COPY_DIRTY;
import static com.eltator.library.video.bean.flag.ClipDirtyFlag.END_DIRTY;
import static com.eltator.library.video.bean.flag.ClipDirtyFlag.FILTER_DIRTY;
import static com.eltator.library.video.bean.flag.ClipDirtyFlag.FLIP_DIRTY;
import static com.eltator.library.video.bean.flag.ClipDirtyFlag.INPOINT_DIRTY;
import static com.eltator.library.video.bean.flag.ClipDirtyFlag.MATRIX_DIRTY;
import static com.eltator.library.video.bean.flag.ClipDirtyFlag.OPACITY_DIRTY;
import static com.eltator.library.video.bean.flag.ClipDirtyFlag.POSITION_DIRTY;
import static com.eltator.library.video.bean.flag.ClipDirtyFlag.SPEED_DIRTY;
import static com.eltator.library.video.bean.flag.ClipDirtyFlag.START_DIRTY;
import static com.eltator.library.video.bean.flag.ClipDirtyFlag.TRACK_CLIP_DIRTY;
import static com.eltator.library.video.bean.flag.ClipDirtyFlag.TRACK_DIRTY;
import static com.eltator.library.video.bean.flag.ClipDirtyFlag.VOLUME_DIRTY;

public final class ClipListenerManager implements ClipListenerRegistry, RegisterProvider {
    /**
     * Holds every SyncTarget as registered and every SyncListener wrapped in a SyncDelegate.
     * getDrawerLayers(true) returns it.
     */
    public final ArrayList<ListenerEntry<SyncTarget>> dirtyListeners = new ArrayList<>();
    /**
     * Holds plain SyncListener objects unwrapped; their wrappers sit in dirtyListeners.
     * getDrawerLayers(false) returns it.
     */
    public final ArrayList<ListenerEntry<SyncListener>> presentListeners = new ArrayList<>();
    /**
     * Holds IndexedSyncDelegate objects, whether registered directly or wrapped around an
     * IndexedSync. getPresenterLayers(true) returns it.
     */
    public final ArrayList<ListenerEntry<IndexedSyncDelegate>> keyFrameListeners = new ArrayList<>();
    /**
     * Holds the unwrapped IndexedSync objects whose delegates sit in keyFrameListeners.
     * getPresenterLayers(false) returns it.
     */
    public final ArrayList<ListenerEntry<IndexedSync>> renderListeners = new ArrayList<>();


    public ClipListenerManager() {
        //master
        final MasterFollowNotes notes = new MasterFollowNotes();
        // One MasterFollowNotes instance is registered itself and also passed to the linker and
        // mover. Under each flag it is registered before them.
        addListener(COPY_DIRTY, Video.class, notes);
        addListener(COPY_DIRTY, Video.class, new MasterFollowLinker(notes));

        addListener(POSITION_DIRTY, Master.class, notes);
        addListener(POSITION_DIRTY, Master.class, new MasterFollowMover(notes));
        addListener(POSITION_DIRTY, Master.class, new MasterFollowSyncer());

        // This entry carries IFollowAudioClip as its excluded class, while the same flag mask
        // registers AudioFollowResolver for IFollowAudioClip below. The two flags are OR-ed into
        // one int mask stored with the entry.
        addExcludingListener(INPOINT_DIRTY | TRACK_DIRTY, IFollowMasterClip.class, IFollowAudioClip.class, new MasterFollowCandidates());

        //audio
        final AudioFollowNotes anotes = new AudioFollowNotes();
        // The audio side follows the same pattern: one AudioFollowNotes instance is registered
        // itself and shared with the audio linker and mover.
        addListener(COPY_DIRTY, Audio.class, anotes);
        addListener(COPY_DIRTY, Audio.class, new AudioFollowLinker(anotes));

        addListener(POSITION_DIRTY, Audio.class, anotes);
        addListener(POSITION_DIRTY, Audio.class, new AudioFollowMover(anotes));
        addListener(POSITION_DIRTY, Audio.class, new AudioFollowSyncer());

        addListener(INPOINT_DIRTY | TRACK_DIRTY, IFollowAudioClip.class, new AudioFollowResolver());

        addListener(POSITION_DIRTY, Clip.class, new FxTrimOp());
        addListener(POSITION_DIRTY, Clip.class, new PresenterRefreshListener());
        addListener(POSITION_DIRTY, Video.class, new TransitionTrimRecorder());

        addListener(POSITION_DIRTY | COPY_DIRTY, Video.class, new Tracking3DPresenter());

        addListener(MATRIX_DIRTY, Master.class, new MatrixRecorder());
        addListener(BEAUTY_DIRTY, Master.class, new BeautyRecorder());
        addListener(OPACITY_DIRTY, Master.class, new OpacityRecorder());
        addListener(ADJUST_DIRTY, Master.class, new AdjustRecorder());
        addListener(FILTER_DIRTY, Master.class, new FilterRecorder());
        addListener(FLIP_DIRTY, Master.class, new FlipRecorder());

        addListener(INPOINT_DIRTY, Master.class, new MoveRecorder());
        addListener(TRACK_CLIP_DIRTY, Master.class, new DeleteRecorder());
        addListener(TRACK_CLIP_DIRTY | START_DIRTY | END_DIRTY | SPEED_DIRTY, RecognizeTrack.class, new TimelineResetListener());
        addListener(VOLUME_DIRTY, Master.class, new VolumeCheckListener());

        // These three implement SyncTarget, so each goes only into dirtyListeners. Each keeps its
        // own set of dirty clips.
        addListener(START_DIRTY | END_DIRTY | SPEED_DIRTY, Video.class, new CombinationAnimDirtyListener());
        addListener(START_DIRTY | END_DIRTY | SPEED_DIRTY, Caption.class, new CaptionAnimDirtyListener());
        addListener(START_DIRTY | END_DIRTY | SPEED_DIRTY, Audio.class, new VolumeFadeDirtyListener());

        addListener(POSITION_DIRTY, Clip.class, new PresenterSeekListener());
        addListener(START_DIRTY | END_DIRTY | SPEED_DIRTY | TRACK_DIRTY, Video.class, new PlaybackSyncListener());
    }

    @Override
    public List<ListenerEntry<? extends IndexedSync>> getPresenterLayers(boolean keyFrame) {
        // The raw List casts return the live lists, not copies. Callers therefore see later
        // registrations, and changes made through a returned list alter this registry.
        if (keyFrame) {
            return (List) keyFrameListeners;
        }
        return (List) renderListeners;
    }

    @Override
    public List<ListenerEntry<? extends SyncListener>> getDrawerLayers(boolean refresh) {
        if (refresh) {
            return (List) dirtyListeners;
        }
        return (List) presentListeners;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void addExcludingListener(final int dirtyFlag, final Class<?> clazz, final Class<?> exclude, final SyncPresenter listener) {
        // The checks run in this order and only the first match is used. An object implementing
        // several of these types is stored by its first matching branch, and a listener matching
        // none is not stored.
        if (listener instanceof SyncTarget) {
            dirtyListeners.add(new ListenerEntry<>(clazz, exclude, dirtyFlag, (SyncTarget) listener));
        } else if (listener instanceof SyncListener) {
            // A plain SyncListener goes in twice with the same class, exclusion and flags: a
            // SyncDelegate wrapper joins dirtyListeners, and the listener itself joins
            // presentListeners.
            dirtyListeners.add(new ListenerEntry<>(clazz, exclude, dirtyFlag, new SyncDelegate((SyncListener) listener)));
            presentListeners.add(new ListenerEntry<>(clazz, exclude, dirtyFlag, (SyncListener) listener));
        } else if (listener instanceof IndexedSyncDelegate) {
            keyFrameListeners.add(new ListenerEntry<>(clazz, exclude, dirtyFlag, (IndexedSyncDelegate) listener));
        } else if (listener instanceof IndexedSync) {
            // An IndexedSync is stored twice in the same way: an IndexedSyncDelegate wrapper goes
            // into keyFrameListeners and the raw object into renderListeners.
            keyFrameListeners.add(new ListenerEntry<>(clazz, exclude, dirtyFlag, new IndexedSyncDelegate((IndexedSync) listener)));
            renderListeners.add(new ListenerEntry<>(clazz, exclude, dirtyFlag, (IndexedSync) listener));
        }
    }

    @Override
    public void addListener(final int dirtyFlag, final Class<?> clazz, final SyncPresenter listener) {
        // Passes null as the excluded class; ListenerEntry's equals and hashCode both accept that
        // null.
        addExcludingListener(dirtyFlag, clazz, null, listener);
    }
}

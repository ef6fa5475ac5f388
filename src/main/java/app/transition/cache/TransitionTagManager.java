/*
 * Keeps one MaskSegTask per video key and, after edits, collects the clip pairs whose transition
 * still carries a binding's tag. The constructor hooks an op listener into the presenter: when a
 * change reports a changed transition tag and tasks exist, it reads the newest undo record,
 * gathers bindings from every task through CtTaskManagerTargetCollector, and for each binding
 * appends a TransitionSegment when that record still holds both clips and the tagged clip
 * transition. It also keeps a de-duplicated list of global callbacks; on a VideoEditActivity it
 * adds one that attaches or detaches globalListener in the activity's listener list when called.
 */
package app.transition.cache;

import android.app.Activity;
import android.text.TextUtils;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.track.TransitionTrack;
import com.eltator.vanilla.activity.video.VideoEditActivity;
import com.eltator.vanilla.activity.video.menu.layer.transition.cliptransition.CtTaskManagerTargetCollector;
import com.eltator.vanilla.activity.video.op.IOpListener;
import com.eltator.vanilla.activity.video.op.Record;

import app.video.edit.action.VideoEditPresenter;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TransitionTagManager {
    public final Activity activity;
    public final VideoEditPresenter instruction;
    /**
     * Keyed by VideoKey, so requests with equal path and start time share one entry.
     */
    public final HashMap<VideoKey, MaskSegTask> bindings = new HashMap<>();
    public final PathKeyCache pathCache = new PathKeyCache();
    /**
     * Kept in insertion order; addCallback keeps each callback in it at most once.
     */
    public final List<CtGlobalCallback> callbacks = new ArrayList<>();
    public final GlobalTransitionListener globalListener = new GlobalTransitionListener();

    public TransitionTagManager(Activity activity, VideoEditPresenter instruction) {
        this.activity = activity;
        this.instruction = instruction;
        instruction.opManager.addIOpListener(new IOpListener() {

            public void onOpNeedSave() {
            }

            public void onOpChanged(List<Record> undos, List<Record> redos, boolean transitionTagChanged) {
                // Without a tag change or without any task there is nothing to update, so the
                // whole body is skipped.
                if (transitionTagChanged && !bindings.isEmpty()) {
                    if (undos != null) {

                        // Guards the last() call below, which throws on an empty list.
                        if (undos.isEmpty()) {
                            return;
                        }

                        // Only the most recent undo record is consulted; clips and the track are
                        // read from it.
                        Record record = kotlin.collections.CollectionsKt.last(undos);

                        ArrayList<TransitionTagBinding> targets = new ArrayList<>();
                        // The collector is built over targets and invoked once per task; the loop
                        // below walks whatever it left in that list.
                        Function1 collectTargets = new CtTaskManagerTargetCollector(targets);
                        for (Map.Entry<VideoKey, MaskSegTask> entry : bindings.entrySet()) {
                            collectTargets.invoke(entry.getValue());
                        }

                        for (TransitionTagBinding binding : targets) {

                            TransitionRequest request = binding.request;
                            String tag = binding.tag;

                            // An id missing from the record, or one resolving to a clip that is
                            // not a Master, skips this binding.
                            Master pre = null;
                            Clip findPre = record.getClip(request.preVideoId);
                            if (findPre instanceof Master) {
                                pre = (Master) findPre;
                            }
                            if (pre == null) {
                                continue;
                            }

                            Master next = null;
                            Clip findNext = record.getClip(request.nextVideoId);
                            if (findNext instanceof Master) {
                                next = (Master) findNext;
                            }
                            if (next == null) {
                                continue;
                            }

                            // Only a clip transition whose tag still equals this binding's tag
                            // counts; if an edit gave the previous clip another tag, no segment is
                            // added.
                            if (pre.getTransition().isClipTransition() && TextUtils.equals(pre.getTransition().getTransitionTag(), tag)) {

                                TransitionTrack transitionTrack = record.getTransitionTrack();
                                // A record without a transition track yields no segment for this
                                // binding.
                                if (transitionTrack == null) {
                                    continue;
                                }

                                TransitionSegment segment = new TransitionSegment(pre, next, transitionTrack);
                                // Appended, so each matching change adds another segment; nothing
                                // here clears pairs.
                                binding.pairs.add(segment);
                            }
                        }
                    }
                }
            }
        });
        // The casts in the callback rely on this check; other activities get no global callback.
        if (activity instanceof VideoEditActivity) {
            addCallback(new CtGlobalCallback() {
                @Override
                public void register() {
                    ((VideoEditActivity) TransitionTagManager.this.activity).iOpListeners.add(TransitionTagManager.this.globalListener);
                }

                @Override
                public void unregister() {
                    ((VideoEditActivity) TransitionTagManager.this.activity).iOpListeners.remove(TransitionTagManager.this.globalListener);
                }
            });
        }
    }

    public final void addCallback(CtGlobalCallback ctGlobalCallback) {
        // Removing first keeps a single copy: re-adding an existing callback moves it to the end
        // instead of duplicating it.
        removeCallback(ctGlobalCallback);
        this.callbacks.add(ctGlobalCallback);
    }

    public final boolean hasNoBindings() {
        if (this.bindings.size() == 0) {
            return true;
        }
        return false;
    }

    public final void removeCallback(CtGlobalCallback ctGlobalCallback) {
        if (this.callbacks.contains(ctGlobalCallback)) {
            this.callbacks.remove(ctGlobalCallback);
        }
    }
}

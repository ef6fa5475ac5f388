/*
 * Holds weak references to one demo draft, its adapter and a context. Download, unzip and
 * fake-progress events all go through updateDownloadState, which writes the state onto the draft
 * and refreshes its row. Because only weak references are held, a listener or animation that
 * outlives the screen never keeps it alive, and updates silently stop once the draft or adapter is
 * collected. startFakeProgress drives the same path from a one-second animator instead of a real
 * download.
 */
package app.draft.demo.download;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;

import androidx.annotation.NonNull;

import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.activity.draft.adapter.DraftAdapter;
import com.eltator.vanilla.activity.draft.bean.DemoDraft;
import com.eltator.vanilla.activity.draft.bean.DemoDraft.STATE;

import app.net.progress.ProgressListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

/**
 * DemoDownloadTracker、 connect with demo download
 * 这个类的给adapter 更新提供了录入，其职业绝不是草稿单纯的下载、存储、解压
 *
 */
public class DemoDownloadTracker implements ProgressListener {

    /**
     * Adapter
     */
    @NonNull
    public WeakReference<DraftAdapter> adapterRef;

    /**
     * demo draft
     */
    @NonNull
    public WeakReference<DemoDraft> draftRef;

    /**
     * context
     */
    @NonNull
    public WeakReference<Context> contextRef;

    /**
     * The context is read by DemoDownloadListener before it starts the unzip.
     */
    public DemoDownloadTracker(Context context, final DemoDraft draft, DraftAdapter adapter) {
        this.adapterRef = new WeakReference<>(adapter);
        this.draftRef = new WeakReference<>(draft);
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Required by ProgressListener and left empty; progress updates arrive through
     * DemoDownloadListener.onProgress instead.
     */
    @Override
    public void onProgress(String url, Object tag, long progress, long total, boolean done) {

    }

    /*--------------------------------------------download state callback --------------------------------------------------*/

    /**
     * update demo draft download state
     *
     * @param tracker     Tracker
     * @param draftRef    Draft
     * @param adapterRef  Adapter
     * @param targetState DownloadState
     * @param percent     download progress, used while downloading
     */
    public static void updateDownloadState(DemoDownloadTracker tracker, @NonNull WeakReference draftRef, @NonNull WeakReference adapterRef, STATE targetState, int percent) {
        // A null tracker throws NullPointerException; otherwise the tracker is not used in this
        // method.
        Objects.requireNonNull(tracker);
        DemoDraft draft = (DemoDraft) draftRef.get();
        DraftAdapter adapter = (DraftAdapter) adapterRef.get();
        // Nothing is changed or refreshed if either the draft or the adapter has been garbage
        // collected.
        if (adapter != null && draft != null) {
            draft.setDownloadState(targetState);
            // The percent is stored only for DOWNLOADING; other states keep whatever progress was
            // last set.
            if (targetState == STATE.DOWNLOADING) {
                draft.setDownloadProgress(percent);
            }
            if (targetState == STATE.DOWNLOADED) {
                DemoDraft demoDraft = draft;
                DemoDraftFiles available = new DemoDraftFiles();
                // Once unzipped, the draft's duration is taken from the demo.dr loaded from its
                // folder. If loadDraft returns null (file absent, a linked file missing, or a
                // parse error), the duration stays unchanged.
                Draft localDraft = available.loadDraft(demoDraft.getFolderPath());
                if (localDraft != null) {
                    draft.setDuration(localDraft.getDuration());
                }

            }

            List list = adapter.drafts;
            int i = list.size();
            // Scans from the last index down, comparing by identity, and refreshes only the first
            // match so that row rebinds. With an empty list or no match, nothing is notified.
            while (-1 < --i) {
                if (list.get(i) == draft) {
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }


    /*-------------------------------------------fake progress--------------------------------------------------*/
    public final void startFakeProgress() {
        // Animates from 0 to 100 over 1000 ms and reports each frame as DOWNLOADING progress. Like
        // any ValueAnimator, it must be started on a Looper thread.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                updateDownloadState(DemoDownloadTracker.this, draftRef, adapterRef, STATE.DOWNLOADING, progress);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the animation finishes, the draft is marked DOWNLOADFAIL with 0 percent.
                updateDownloadState(DemoDownloadTracker.this, draftRef, adapterRef, STATE.DOWNLOADFAIL, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

}

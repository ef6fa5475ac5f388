/*
 * Coordinates saving, loading and deleting of drafts. Two lazily created singletons each put one
 * store, TemplateFileConfig or TemplateDraftModule, into both draftStore and draftSaver. Record
 * saves are posted to a private HandlerThread whose handler keeps only the newest pending task.
 * List updates, draft saves, loads and deletions are queued on the app's cachedPool as runnables
 * that receive this manager. saveDraft routes drafts by isRalmeVel(). DemoDraft entries are
 * deleted through their own delete() and left out of saved lists.
 */
package app.draft;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.Nullable;

import app.clip.dispatch.ClipManagerHolder;
import app.draft.manager.DraftSaveListener;
import app.draft.manager.DraftSaver;
import app.draft.use.events.DraftUseBus;
import app.template.draft.TemplateFileConfig;
import app.template.draft.user.TemplateDraftModule;
import app.util.store.AppContext;

import com.google.gson.Gson;
import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.record.bean.AbsBaseOp;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.activity.draft.bean.DemoDraft;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.op.bean.json.OpAdapter;
import com.eltator.vanilla.activity.video.op.bean.json.TrackAdapter;

import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 草稿箱的管理类
 */
public class DraftManager {

    /**
     * Started in the constructor; its looper backs handler, so queued record saves run one after
     * another off the main thread.
     */
    public HandlerThread saveThread;

    //草稿箱存储的实现
    public DraftSaver draftStore;

    /**
     * Starts as a separate DraftSaver; both singleton getters replace it with the same object as
     * draftStore.
     */
    public DraftSaver draftSaver;

    //快剪草稿的存储
    public ClipManagerHolder clipManager = new ClipManagerHolder();

    /**
     * 线程性质的handler
     */
    public Handler handler;

    public DraftManager() {
        saveThread = new HandlerThread("save-draft-thread");
        draftStore = new DraftSaver();
        draftSaver = new DraftSaver();
        // Must start before getLooper() below, since a HandlerThread has no looper until it runs;
        // every new manager starts its own thread.
        saveThread.start();
        handler = new Handler(saveThread.getLooper());
    }

    /**
     * instance and ralmeVelInstance are filled by the synchronized getters. INSTANCE is built when
     * this class is first initialized, which the first getter call triggers, so that call also
     * constructs a manager with default DraftSaver stores and starts its thread.
     */
    public static final class DraftManagerHolder {
        public static volatile DraftManager instance;
        public static volatile DraftManager ralmeVelInstance;
        public static final DraftManager INSTANCE = new DraftManager();
    }

    /**
     * 当前管理类是由子线程与主线程共享的，实现内部同步对象
     *
     * @return 管理类对象
     */
    @Nullable
    synchronized public static DraftManager getInstance() {
        // Synchronized so each kind gets one instance, which only swaps in TemplateFileConfig as
        // its store.
        if (null == DraftManagerHolder.instance) {
            DraftManagerHolder.instance = new DraftManager();
            DraftManagerHolder.instance.draftStore = new TemplateFileConfig();
            // Drafts are listed, looked up and rewritten through draftSaver: the same store they are saved to.
            DraftManagerHolder.instance.draftSaver = DraftManagerHolder.instance.draftStore;
        }
        return DraftManagerHolder.instance;
    }

    /**
     * 当前管理类是由子线程与主线程共享的，实现内部同步对象
     *
     * @return 草稿管理类
     */
    @Nullable
    synchronized public static DraftManager getRalmeVelInstance() {
        // Both getters are static synchronized and so share the class lock: concurrent first calls
        // get one object, and neither getter runs while the other is creating.
        if (null == DraftManagerHolder.ralmeVelInstance) {
            DraftManagerHolder.ralmeVelInstance = new DraftManager();
            DraftManagerHolder.ralmeVelInstance.draftStore = new TemplateDraftModule();
            DraftManagerHolder.ralmeVelInstance.draftSaver = DraftManagerHolder.ralmeVelInstance.draftStore;
        }
        return DraftManagerHolder.ralmeVelInstance;
    }

    /**
     * 在后台线程中更新草稿数据
     *
     * @param draft     草稿对象
     * @param drafts    草稿列表
     * @param callback  保存草稿结果回调
     */
    public void updateDrafts(Draft draft, List<Draft> drafts, @Nullable SaveCallback callback) {
        // Runs on cachedPool rather than saveThread; callback may be null.
        AppContext.Holder.INSTANCE.cachedPool.execute(new SaveDraftRunnable(this, draft, drafts, callback));
    }

    /**
     * 保存草稿箱间接的接口，区分了快剪草稿与普通草稿
     *
     * @param draft    需要保存的草稿
     * @param flagDraftMap    草稿相关的键值数据
     * @param callback 保存结果的回调
     */
    public void saveDraft(Draft draft, HashMap<String, String> flagDraftMap, RecordCallback callback) {
        //针对快剪保存的草稿
        if (draft.isRalmeVel()) {
            AppContext.Holder.INSTANCE.cachedPool.execute(new RalmeVelLoadRunnable(this, draft, callback));
        } else {
            // Only this branch passes flagDraftMap on; the RalmeVel branch ignores it.
            AppContext.Holder.INSTANCE.cachedPool.execute(new SyncCompressRunnable(this, draft, flagDraftMap, callback));
        }
    }

    /**
     * 在后台线程中加载草稿箱信息
     *
     * @param callback 草稿箱加载结果的回调
     */
    public void loadDraftInfos(DraftInfosCallback callback) {
        AppContext.Holder.INSTANCE.cachedPool.execute(new LoadDraftInfosRunnable(this, callback));
    }

    /**
     * 删除草稿 deleteList 里的草稿数据
     *
     * @param drafts  删除后需要保存的草稿列表
     * @param deleteList 需要删除的草稿数据
     */
    public void deleteDrafts(List<Draft> drafts, List<Draft> deleteList) {
        // Files are removed synchronously on the calling thread before the list save is queued; a
        // DemoDraft cleans up through delete() instead of its cover and file paths.
        for (Draft draft : deleteList) {
            if (draft instanceof DemoDraft) {
                ((DemoDraft) draft).delete();
                continue;
            }
            FileUtils.deleteRecursively(new File(draft.getCoverPath()));
            FileUtils.deleteRecursively(new File(draft.getFilePath()));
        }
        // drafts is expected to be the list left after deletion; saveDrafts drops DemoDraft
        // entries from it again.
        saveDrafts(drafts);
    }

    /**
     * 在后台线程中保存草稿列表
     *
     * @param drafts 草稿列表，排除DemoDraft的数据
     */
    public void saveDrafts(List<Draft> drafts) {
        // A new list, so the queued runnable is not affected by later changes to the caller's
        // list. Example: [A, Demo, B] becomes [A, B]; an empty or all-demo input still queues a
        // save of an empty list.
        List<Draft> resources = new ArrayList<>();
        for (Draft draft : drafts) {
            if (draft instanceof DemoDraft) {
                continue;
            }
            resources.add(draft);
        }
        AppContext.Holder.INSTANCE.cachedPool.execute(new SaveDraftsRunnable(this, resources));
    }

    /**
     * SaveDraftTask serializes RalmeVelGroup with a Gson from here, with OpAdapter and
     * TrackAdapter registered.
     */
    public static Gson createGson() {
        // A fresh Gson per call; AbsBaseOp and Track values are written by OpAdapter and
        // TrackAdapter instead of default reflection.
        GsonBuilder jsonBuilder = new GsonBuilder();
        jsonBuilder.registerTypeAdapter(AbsBaseOp.class, new OpAdapter());
        jsonBuilder.registerTypeAdapter(Track.class, new TrackAdapter());
        return jsonBuilder.create();
    }

    /**
     * 在保存线程中保存Record
     *
     * @param record   需要保存的Record
     * @param rawCover 封面图
     * @param time     时间
     * @param listener 结果监听
     */
    public void saveRecord(@Nullable Record record, Bitmap rawCover, long time, @Nullable DraftSaveListener listener) {
        //如果Record无效就不回调
        if (null == record) {
            return;
        }

        List<Record> records = new ArrayList<>();
        records.add((Record) record.copy()); //copy一份数据
        // listener is optional, and the start event is posted only when it returns a non-null
        // draft.
        Draft draft = listener != null ? listener.getDraft() : null;
        if (draft != null) {
            DraftUseBus.postStart(draft);
        }
        //只保留最新的一次保存任务
        handler.removeCallbacksAndMessages(null);
        // removeCallbacksAndMessages(null) only drops tasks still waiting; one already running on
        // saveThread finishes. Example: saves A, B and C arriving while A runs leave A and C
        // written and B dropped.
        handler.post(new RecordTask(this, records, rawCover, time, listener));
    }
}

/*
 * Looks up a valid TRACK model for the feature version resolved for TRACK, using the app database.
 * If none is found, it posts ShowToastRunnable to the main-thread handler.
 */
package app.video.mask.listeners;

import com.eltator.vanilla.activity.video.mask.MaskPopKt;
import com.eltator.vanilla.backup.VersaDatabase;

import app.thread.MainThreadExecutor;
import recognize.engine.version.ModelVersionResolver;
import app.model.store.ModelManager;

import kotlin.jvm.internal.Intrinsics;

public final class TrackCheckRunnable implements Runnable {
    public final MaskPopKt owner;

    public TrackCheckRunnable(MaskPopKt owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MaskPopKt this$0 = owner;
    	Intrinsics.checkNotNullParameter(this$0, "this$0");
    	
        // The lookup runs on whichever thread runs this runnable. Only the toast, which touches
        // UI, is posted to the main handler.
        if (ModelManager.ModelManagerHolder.instance.findValidModel("TRACK", ModelVersionResolver.getFeatureVersion("TRACK"), VersaDatabase.getInstance()) == null) {
            MainThreadExecutor.Holder.instance.handler.post(new ShowToastRunnable(this$0));
        }
    }
}

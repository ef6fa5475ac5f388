/*
 * A deferred save of the owning MaskGlobalStore's globalInfo to its global file. Both are read
 * from the owner at invoke time, not at construction, so the latest state is written.
 */
package app.recognize.mask.store;

import com.eltator.library.base.utils.file.FileUtils;

import kotlin.jvm.functions.Function0;

public final class WriteMaskInfoTask implements Function0 {

    public final MaskGlobalStore owner;

    @Override
    public final Object invoke() {
        MaskGlobalStore owner = this.owner;
        FileUtils.writeJson(owner.getGlobalFile(), owner.globalInfo);
        return true;
    }

    public WriteMaskInfoTask(MaskGlobalStore owner) {
        this.owner = owner;
    }
}

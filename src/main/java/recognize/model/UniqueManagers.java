/*
 * Holds five collaborators as one immutable value: the grabber, save backend, extended store,
 * callback registry and model control manager. Equality, hashing and the text form all read the
 * same five fields in the same order. Two instances built from the same objects therefore compare
 * equal and can serve as map keys.
 */
package recognize.model;

import androidx.annotation.NonNull;

import app.reco.attach.callback.SegCallbackRegistry;

import app.recognize.save.spi.ExtendedStore;
import app.recognize.save.spi.SaveBackend;

import kotlin.jvm.internal.Intrinsics;

import recognize.grab.PoolGrabber;

import recognize.model.control.ModelControlManager;

/**
 * 同一份源, 且在同一个生命周期内不会动态修改的资源
 */
public final class UniqueManagers {
    public final PoolGrabber grabber;
    public final SaveBackend mapManager;
    public final ExtendedStore fileManager;
    public final SegCallbackRegistry callbackManager;
    public final ModelControlManager modelControlManager;

    /**
     * 构造函数
     *
     * @param grabber 抓图器
     * @param mapManager 集合管理器
     * @param fileManager 文件管理器
     * @param callbackManager 回调管理器
     * @param modelControlManager 模型控制器
     */
    public UniqueManagers(
        @NonNull PoolGrabber grabber,
        @NonNull SaveBackend mapManager,
        @NonNull ExtendedStore fileManager,
        @NonNull SegCallbackRegistry callbackManager,
        @NonNull ModelControlManager modelControlManager) {
        this.grabber = grabber;
        this.mapManager = mapManager;
        this.fileManager = fileManager;
        this.callbackManager = callbackManager;
        this.modelControlManager = modelControlManager;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UniqueManagers)) {
            return false;
        }
        UniqueManagers other = (UniqueManagers) o;
        // Intrinsics.areEqual is Kotlin's null-tolerant equals, so each field is compared by its
        // own equals rather than by identity.
        if (!Intrinsics.areEqual(grabber, other.grabber)) {
            return false;
        }
        if (!Intrinsics.areEqual(mapManager, other.mapManager)) {
            return false;
        }
        if (!Intrinsics.areEqual(fileManager, other.fileManager)) {
            return false;
        }
        if (!Intrinsics.areEqual(callbackManager, other.callbackManager)) {
            return false;
        }
        if (!Intrinsics.areEqual(modelControlManager, other.modelControlManager)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the field hashes with a multiplier of 31 in field order; with every field hash
        // equal to 1 it passes through 31, 992, 30783 and 954304 and returns 954305. It reads the
        // same fields equals checks, which keeps the two consistent.
        int result = grabber.hashCode() * 31;
        result = (mapManager.hashCode() + result) * 31;
        result = (fileManager.hashCode() + result) * 31;
        result = (callbackManager.hashCode() + result) * 31;
        return modelControlManager.hashCode() + result;
    }

    @Override
    public String toString() {
        // Prints each field through its own toString, in declaration order.
        return "UniqueManagers(grabber=" + grabber + ", mapManager=" + mapManager
                + ", fileManager=" + fileManager + ", callbackManager=" + callbackManager
                + ", modelControlManager=" + modelControlManager + ')';
    }

}

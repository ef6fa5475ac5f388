/*
 * Tracks in one shared map which feature ids currently hold an engine, so that each feature is
 * reported as creatable at most once at a time. Callers ask canCreate before building an engine,
 * then call register once it exists, and call unregister on release so the id can be used again.
 * getInstance builds the single shared instance lazily, using double-checked locking.
 */
package versa.seg.desc;

import android.os.Looper;

import androidx.annotation.RestrictTo;

import java.util.concurrent.ConcurrentHashMap;

import versa.seg.log.Logger;

/**
 * 单例的 Engine管理工具类
 * 它的作用是记录已经创建的Engine，管理同一Feature的Engine 是否可以重复创建
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class EngineMonitor {

    /**
     * Maps a feature id to the device code given at registration; being concurrent, it can be read
     * and changed from several threads.
     */
    public final ConcurrentHashMap<String, String> engines = new ConcurrentHashMap<>();


    /**
     * Being volatile is what lets the unlocked null check in getInstance see a fully built
     * instance that another thread published.
     */
    public volatile static EngineMonitor instance;
    /**
     * Defaults to false, so canCreate refuses on the main thread until some caller sets this to
     * true.
     */
    public boolean allowMainThread;

    public static EngineMonitor getInstance() {
        if (instance == null) {
            synchronized (EngineMonitor.class) {
                if (instance == null) {
                    instance = new EngineMonitor();
                }
            }
        }
        return instance;
    }


    /**
     * 注册时  engine会被放入map中
     * key为featureId  因此每个feature只能有一个engine存在
     *
     * @param featureId 注册的featureId
     * @param code      设备code
     */
    public void register(String featureId, String code) {

        // put replaces the code of an id that is already registered; it does not reject the id.
        engines.put(featureId, code);

        Logger.info("EngineMonitor create engine -> " + featureId + " code:" + code);
    }


    /**
     * 根据 featureId 释放
     *
     * @param featureId engine 依附的feature id
     */
    public void unregister(String featureId) {
        engines.remove(featureId);
        Logger.info("EngineMonitor release engine -> " + featureId);
    }


    /**
     * 是否允许创建引擎
     * 在主线程不允许创建引擎
     * <p>
     * 同一个 feature 的引擎只能有一个
     *
     * @param featureId featureId
     */
    public boolean canCreate(String featureId) {
        if (!this.allowMainThread) {
            boolean isMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
            if (isMainThread) {
                Logger.error("It is not allowed to create an engine in the main thread！！");
                return false;
            }
        }
        // A feature with no entry in the map may be created; unregister removes the entry, and
        // after that this returns true again.
        return !engines.containsKey(featureId);
    }
}

/*
 * Keeps items of type T registered against Clip classes and answers which items apply to a given
 * clip class. addItem puts each item in a flat list and under its class key, and clears the
 * resolved cache. Lookups widen a class to its broadest registered supertype, gather the lists of
 * every key below it, and cache that result per queried class.
 */
package app.editor.timeline.track;

import com.eltator.library.video.bean.clip.Clip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支持注册多种clip对应的实例
 */
public class ClipTypeRegistry<T> {

    public List<T> allItems = new ArrayList<T>();

    public Map<Class<? extends Clip>, List<T>> clipTypeMap = new HashMap<>();

    public Map<Class<? extends Clip>, List<T>> resolvedCache = new HashMap<>();

    public List<T> getItemsForClass(Class<? extends Clip> clipClass) {
        if(clipClass == null) {
            // A null class yields the live list of every item, not a copy.
            return allItems;
        }
        List<T> ret = resolvedCache.get(clipClass);
        if(ret != null) {
            return ret;
        }
        else {
            ret = new ArrayList<>();
        }
        // 找到已注册的父类型，再收集其所有子类型对应的实例
        Class<?> baseClass = clipClass;
        // Takes the most general registered key that is a supertype of clipClass. If none
        // matches, only clipClass and its registered
        // subtypes are collected.
        for(Map.Entry<Class<? extends Clip>, List<T>> e : clipTypeMap.entrySet()) {
            if(e.getKey().isAssignableFrom(baseClass)) {
                baseClass = e.getKey();
            }
        }
        for(Map.Entry<Class<? extends Clip>, List<T>> e : clipTypeMap.entrySet()) {
            if(baseClass.isAssignableFrom(e.getKey())) {
                ret.addAll(e.getValue());
            }
        }
        // The same list object is returned on later queries until addItem clears the cache.
        // Example: with items under Clip and under VideoFxClip, querying VideoFxClip resolves to
        // Clip and returns both lists combined.
        resolvedCache.put(clipClass, ret);
        return ret;
    }

    public <S extends T, CLIP extends Clip> S addItem(S item, Class<CLIP> clipClass) {
        allItems.add(item);
        List<T> items = clipTypeMap.get(clipClass);
        if(items == null) {
            items = new ArrayList<>();
            clipTypeMap.put(clipClass, items);
        }
        items.add(item);
        resolvedCache.clear();
        return item;
    }

    public List<T> getAllItems() {
        return getItemsForClass(null);
    }

    public List<T> getItemsFor(Clip clip) {
        if(clip == null) {
            return getAllItems();
        }
        return getItemsForClass(clip.getClass());
    }
}

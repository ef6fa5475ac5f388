/*
 * Decides whether a timeline clip may be picked while a layer is open. Given a class list, it
 * accepts a clip whose runtime class is assignable to any listed class. Given no list, it compares
 * the clip with the selected clip: a matching base class passes, except that when the selected
 * clip is exactly a Sticker only exact Stickers pass, and two Videos always pass. Null and Ending
 * clips are always rejected.
 */
package app.editor.layer.presenter;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Ending;
import com.eltator.library.video.bean.clip.Sticker;
import com.eltator.library.video.bean.clip.Video;

import app.video.editor.timeline.ClipFilter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ClipClassFilter implements ClipFilter {

    public final List<Class<?>> selectableClasses;

    public final Clip clip;

    /**
     * @param classes     selectable clip classes, or null to match against the clip
     * @param clip        the currently selected clip
     */
    public ClipClassFilter(List<? extends Class<?>> classes, Clip clip) {
        // The double cast changes only the compile-time element type and copies nothing, so later
        // changes the caller makes to the list show up here.
        this.selectableClasses = (List<Class<?>>) (List<?>) classes;
        this.clip = clip;
    }

    @Override
    public boolean accept(Clip intendLink) {
        if (intendLink == null) {
            return false;
        }
        if (intendLink instanceof Ending) {
            return false;
        }

        //you can customize
        if (selectableClasses == null) {
            if (clip == null) {
                return false;
            }
            //normal un Link
            if (Intrinsics.areEqual(intendLink.getBaseClass(), clip.getBaseClass())) {
                // The check is on the exact class: a selected clip whose class is a subclass of
                // Sticker takes the general path and accepts any clip with the same base class.
                if (!Intrinsics.areEqual(clip.getClass(), Sticker.class)) {
                    return true;
                }
                //only sticker's canLink
                return Intrinsics.areEqual(intendLink.getClass(), Sticker.class);
            }

            //Video her brother can Link
            return clip instanceof Video && intendLink instanceof Video;
        }

        for (Class<?> clazz : selectableClasses) {
            // isAssignableFrom lets subclasses match, so a list holding Video accepts every
            // subclass of Video.
            if (clazz.isAssignableFrom(intendLink.getClass())) {

                return true;
            }
        }
        return false;
    }
}

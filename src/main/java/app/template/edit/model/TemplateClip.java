/*
 * Common view of template clips: the wrapped clip, a name and index, and separate enabled and
 * disabled flags.
 */
package app.template.edit.model;

import com.eltator.library.video.bean.clip.Clip;

public interface TemplateClip {
    boolean isDisabled();

    Clip getClip();

    String getName();

    int getIndex();

    void setIndex(int index);

    boolean isEnabled();

    void setEnabled(boolean enabled);

    void setTypeName(String name);
}

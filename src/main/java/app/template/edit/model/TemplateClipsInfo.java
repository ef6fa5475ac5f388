/*
 * Groups the clip wrappers shown under one titled section together with an icon and a page size.
 * Both clipWrappers and title must be non-null.
 */
package app.template.edit.model;

import com.eltator.vanilla.template.business.model.UseTemplateClipWrapper;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * iconRes and pageSize are stored unchecked. The class defines no equals, so instances compare
 * by identity.
 */
public final class TemplateClipsInfo {
    /**
     * The list is stored by reference, so later changes made through the caller's list show
     * through this object.
     */
    public final List<UseTemplateClipWrapper> clipWrappers;
    public final int                          iconRes;
    public final int                          pageSize;
    public final String                       title;

    public TemplateClipsInfo(
            List<UseTemplateClipWrapper> clipWrappers, int iconRes, int pageSize, String title) {
        Intrinsics.checkNotNullParameter(clipWrappers, "clipWrappers");
        Intrinsics.checkNotNullParameter(title, "title");
        this.clipWrappers = clipWrappers;
        this.iconRes = iconRes;
        this.pageSize = pageSize;
        this.title = title;
    }
}

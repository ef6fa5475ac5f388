/*
 * Inflates several generated view bindings with a themed inflater and checks that every field they
 * expose sits inside the binding's root view. It also checks that bind on a view lacking the
 * required children throws an exception naming the first missing id.
 */
package com.eltator.vanilla.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import com.eltator.vanilla.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The generated view bindings inflate their layouts and find every view they hold; a layout that
 * lacks a required view fails with the id of the missing one.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewBindingInflateTest {

    /**
     * Built over the application wrapped in AppTheme, so theme attributes used by the layouts
     * resolve during inflation.
     */
    private LayoutInflater inflater;

    @Before
    public void setUp() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Walks up the parent chain from the view and passes on reaching root; a view whose chain ends
     * at null fails. The root itself fails too, because the walk starts at its parent.
     */
    private static void assertInside(View root, View view) {
        for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            if (p == root) {
                return;
            }
        }
        fail(view + " is not inside " + root);
    }

    @Test
    public void inflateFindsEveryView() {
        // Each of the seven menu entries must be a descendant of the binding's root.
        LayoutTemplateDraftSettingBinding draft = LayoutTemplateDraftSettingBinding.inflate(inflater);
        for (View v : new View[] {draft.tvEdit, draft.tvRename, draft.tvCopy, draft.tvMove,
                draft.tvShare, draft.tvDelete, draft.tvCancel}) {
            assertInside(draft.getRoot(), v);
        }

        LayoutRalmeVelCompletePopBinding complete = LayoutRalmeVelCompletePopBinding.inflate(inflater);
        assertInside(complete.getRoot(), complete.continueEditGroup);
        assertInside(complete.getRoot(), complete.exportButton);

        // Two names read by different callers lead to the same view.
        ActivityCourseWebBinding web = ActivityCourseWebBinding.inflate(inflater);
        assertSame(web.container, web.getRoot());
        assertInside(web.getRoot(), web.layoutCourseInfo);
        assertInside(web.getRoot(), web.webView);

        FrameLayout parent = new FrameLayout(inflater.getContext());
        // With attachToParent true, the binding's root is added to the given FrameLayout, so that
        // layout becomes its parent.
        ItemDotIconTabBinding tab = ItemDotIconTabBinding.inflate(inflater, parent, true);
        assertSame(parent, tab.getRoot().getParent());
        assertInside(tab.getRoot(), tab.vTabDot);
    }

    @Test
    public void bindNamesTheFirstMissingView() {
        LinearLayout empty = new LinearLayout(inflater.getContext());
        try {
            // An empty LinearLayout has none of the layout's views, and bind throws a
            // NullPointerException whose message names the missing id "course" by its resource
            // name.
            PopShareCourceBinding.bind(empty);
            fail("bind accepted a view without the share entries");
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: com.eltator.vanilla:id/course", e.getMessage());
        }

        // Binding the real inflated layout keeps that view as the root, and its cancel view is a
        // direct child of it.
        View pop = inflater.inflate(R.layout.pop_share_cource, null, false);
        PopShareCourceBinding share = PopShareCourceBinding.bind(pop);
        assertTrue(share.getRoot() == pop && share.cancel.getParent() == pop);
    }
}

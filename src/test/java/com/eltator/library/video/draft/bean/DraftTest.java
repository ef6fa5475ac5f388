/*
 * Tests Draft. checkAvailable sets isAvailable from two checks: whether every linked file exists
 * on disk, and, when the draft is marked as having user templates, whether its template list is
 * non-empty. copy keeps the id but gives the copy its own lists. TemporaryFolder supplies real
 * files and removes them after each test.
 */
package com.eltator.library.video.draft.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.Arrays;

public class DraftTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void draftIsAvailableOnlyWhileEveryLinkedFileExists() throws Exception {
        File clip = folder.newFile("clip.mp4");
        Draft draft = new Draft();
        draft.setLinkedFiles(Arrays.asList(clip.getPath()));
        // isAvailable reports the last checkAvailable run, so it is rerun after the file is
        // deleted.
        draft.checkAvailable();
        assertTrue(draft.isAvailable());

        assertTrue(clip.delete());
        draft.checkAvailable();
        assertFalse(draft.isAvailable());
    }

    @Test
    public void templateDraftWithoutTemplatesIsUnavailable() {
        Draft draft = new Draft();
        // When marked as having templates, an empty template list makes the draft unavailable; one
        // entry is enough.
        draft.setHasUserTemplateDraft(true);
        draft.checkAvailable();
        assertFalse(draft.isAvailable());

        draft.getUserTemplateDraft().add(new Draft());
        draft.checkAvailable();
        assertTrue(draft.isAvailable());
    }

    @Test
    public void copyKeepsIdAndOwnsItsLists() {
        Draft draft = new Draft();
        draft.setId(42);
        draft.setLinkedFiles(Arrays.asList("a.mp4"));
        Draft copy = draft.copy();
        // Arrays.asList is fixed-size, so this add only works because the copy holds its own
        // growable list; the original stays ["a.mp4"].
        copy.getLinkedFiles().add("b.mp4");
        assertEquals(42, copy.getId());
        assertEquals(Arrays.asList("a.mp4"), draft.getLinkedFiles());
        assertNotSame(draft.getCheckFiles(), copy.getCheckFiles());
    }
}

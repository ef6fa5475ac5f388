/*
 * Checks that replaceMasterBackground asks the timeline for a replacement master and passes it to
 * playback and then to history only when one comes back. The recording proxies and the
 * replaceMasters override all append to one calls list, so that list shows the order of calls
 * across every collaborator. The proxies read the swap field at call time, so each case can set it
 * after the presenter is built.
 */
package com.eltator.vanilla.activity.video.menu.layer.background;

import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.vanilla.activity.video.op.OpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.sync.SyncController;
import app.video.edit.action.VideoEditPresenter;
import app.video.editor.timeline.TimelineEditor;
import app.video.op.VideoOp;
import app.video.replace.MasterSync;
import kotlin.jvm.functions.Function0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The background change: a picked video becomes the new background master in playback and history. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundReplaceTest {

    /**
     * This list is shared by every proxy and by the history override, so its order is the order of
     * calls across all of them.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * The value that createReplaceMaster returns, and the object that other calls are tagged "
     * swap" against; it is read when each call happens, not when the proxy is made.
     */
    private MasterSync swap;

    /** The editor's interfaces as the test sees them: each call is noted by name. */
    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            String name = method.getName();
            // runSynced runs its block inline, so work that the code under test wraps in a sync
            // still reaches the other proxies in call order.
            if (name.equals("runSynced")) return ((Function0<?>) args[0]).invoke();
            if (method.getDeclaringClass() == Object.class) {
                // Object methods are answered without being recorded: equality is by identity, the
                // hash is always zero and toString gives the interface's simple name.
                return name.equals("equals") ? (Object) (proxy == args[0]) : name.equals("hashCode") ? (Object) 0 : type.getSimpleName();
            }
            if (name.equals("createReplaceMaster")) {
                // Only the second and third arguments are logged, for example "createReplaceMaster
                // -1 true".
                calls.add(name + " " + args[1] + " " + args[2]);
                return swap;
            }
            // A null args array means a method with no parameters, and the check keeps args[0]
            // from being read in that case. Boolean methods answer false and all other methods
            // answer null.
            calls.add(name + (args != null && args[0] == swap ? " swap" : ""));
            return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
        }));
    }

    private VideoEditPresenter editor() {
        VideoEditPresenter presenter = new VideoEditPresenter();
        presenter.syncController = recorder(SyncController.class);
        presenter.seekPresenter = recorder(TimelineEditor.class);
        presenter.playbackController = recorder(VideoOp.class);
        presenter.opManager = new OpManager(RuntimeEnvironment.getApplication()) {
            @Override
            public void replaceMasters(MasterSync result) {
                calls.add("history" + (result == swap ? " swap" : ""));
            }
        };
        return presenter;
    }

    @Test
    public void thePickedVideoReplacesTheMasterOnlyWhenTheTimelineMadeOne() {
        VideoEditPresenter presenter = editor();
        swap = new MasterSync(new ArrayList<>(), new ArrayList<>(), null, null);
        assertTrue(BackgroundInstructionKt.replaceMasterBackground(presenter, new VideoAttachItem(), true));
        // The timeline builds the swap at no fixed position; the player shows it before history keeps it.
        assertEquals(Arrays.asList("createReplaceMaster -1 true", "replaceMaster swap", "history swap"), calls);

        // Calls accumulate across cases, so the list is emptied before the second case.
        calls.clear();
        swap = null;
        // With no master from the timeline, nothing reaches playback or history, yet the function
        // still returns true.
        assertTrue(BackgroundInstructionKt.replaceMasterBackground(presenter, new VideoAttachItem(), false));
        assertEquals(Collections.singletonList("createReplaceMaster -1 false"), calls);
    }
}

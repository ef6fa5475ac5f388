/*
 * Builds a VideoEditPresenter whose collaborators are dynamic proxies that record calls. It loads
 * the adjust sliders for a clip and applies each one alone. The test checks that each slider calls
 * only its own setter with the clip's value, followed by one playback refresh, and that history is
 * written only by a confirmed apply.
 */
package adjust;

import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.op.OpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.core.common.provider.ClipAttributeProvider;
import app.editor.intercept.EmptyAttachInterceptor;
import app.sync.SyncController;
import app.video.beauty.effect.BaseEffect;
import app.video.edit.action.VideoEditPresenter;
import app.video.editor.timeline.TimelineEditor;
import app.video.menu.layer.adjust.effect.AdjustAutoValueEffect;
import app.video.menu.layer.adjust.effect.AdjustValueEffect;
import app.video.op.VideoOp;
import kotlin.jvm.functions.Function0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The adjust panel: sliders read the clip at the playhead, and each writes its own value back. */
@RunWith(RobolectricTestRunner.class)
public class AdjustPanelTest {

    /** The editor's interfaces as the test sees them: each call is noted as "name value". */
    private static <T> T recorder(Class<T> type, List<String> calls) {
        // runSynced runs its block inline, so synced work happens inside the call. Object methods
        // are answered locally, so the proxy survives equals, hashCode and toString.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            String name = method.getName();
            if (name.equals("runSynced")) return ((Function0<?>) args[0]).invoke();
            if (method.getDeclaringClass() == Object.class) {
                return name.equals("equals") ? (Object) (proxy == args[0]) : name.equals("hashCode") ? (Object) 0 : type.getSimpleName();
            }
            // findClip is left out of the log because each apply looks up the clip, and that
            // lookup would break the exact call counts.
            if (!name.equals("findClip")) {
                calls.add(args != null && args.length == 2 && args[1] instanceof Float ? name + " " + args[1] : name);
            }
            // Boolean methods answer false and all other methods answer null.
            return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
        }));
    }

    /**
     * Counts changeAdjust calls, which stand for history entries. It is static because the
     * anonymous OpManager inside the static editor method writes to it.
     */
    private static int records;

    private static VideoEditPresenter editor(List<String> calls) {
        VideoEditPresenter presenter = new VideoEditPresenter() {
            @Override
            public long getPlaybackPosition() {
                return 0L;
            }
        };
        presenter.syncController = recorder(SyncController.class, calls);
        // One recorder serves as both seek presenter and timeline editor, so calls from both land
        // in the same list.
        presenter.seekPresenter = presenter.timelineEditor = recorder(TimelineEditor.class, calls);
        presenter.playbackController = recorder(VideoOp.class, calls);
        presenter.opManager = new OpManager(RuntimeEnvironment.getApplication()) {
            @Override
            public void changeAdjust() {
                records++;
            }
        };
        return presenter;
    }

    private static List<BaseEffect> sliders(VideoEditPresenter presenter, Video video) {
        List<BaseEffect> loaded = new ArrayList<>();
        // The list is returned as soon as load returns, so the test relies on load calling back
        // synchronously; otherwise effects would be empty.
        new AdjustEffectProvider(presenter).load(video, result -> loaded.addAll((List<BaseEffect>) result));
        return loaded;
    }

    @Test
    public void eachSliderStartsAtTheClipsValueAndWritesItsOwnSetting() {
        // As ServiceInstaller does at the app's start: every clip reads it when it is built.
        ClipAttributeProvider.provider.lazyService.value = new EmptyAttachInterceptor();
        Video video = new Master();
        video.setAdjustBrightness(0.5f);
        video.setAdjustSharpness(0.25f);
        List<String> calls = new ArrayList<>();
        VideoEditPresenter presenter = editor(calls);

        List<BaseEffect> effects = sliders(presenter, video);
        // There is one auto slider followed by twelve value sliders.
        assertEquals(13, effects.size());
        assertTrue(effects.get(0) instanceof AdjustAutoValueEffect);
        assertTrue(effects.get(0).isEffectClosed());

        records = 0;
        for (BaseEffect effect : effects.subList(1, effects.size())) {
            calls.clear();
            new AdjustEffectApplier(presenter, presenter).applyAdjustEffects(video, Collections.singletonList(effect), false);
            // Underscores are removed so the mode matches its setter name case-insensitively.
            // BRIGHTNESS expects 0.5, SHARPNESS expects 0.25 and every other mode expects 0.
            String mode = ((AdjustValueEffect) effect).adjustMode.name().replace("_", "");
            float expected = mode.equals("BRIGHTNESS") ? 0.5f : mode.equals("SHARPNESS") ? 0.25f : 0f;
            // The slider's own setting gets the clip's value, then playback shows it.
            assertEquals(2, calls.size());
            String[] set = calls.get(0).split(" ");
            assertTrue(calls.get(0), set[0].equalsIgnoreCase("set" + mode));
            assertEquals(mode, expected, Float.parseFloat(set[1]), 1e-4f);
            assertEquals("applyAllAdjustsContinuously", calls.get(1));
        }
        // Moving sliders records nothing; only the confirmed apply writes one history entry.
        assertEquals(0, records);
        // Applying two sliders with confirmation produces one record, not two, so a confirmed
        // apply writes a single entry for the whole batch.
        new AdjustEffectApplier(presenter, presenter).applyAdjustEffects(video, effects.subList(1, 3), true);
        assertEquals(1, records);
    }
}

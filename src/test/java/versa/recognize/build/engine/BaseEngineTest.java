/*
 * Covers two ways an ai-select engine is refused. Without SDK init, a worker thread's create fails
 * with the init message and the listener sees MAKING then DEATH. Nothing is then registered with
 * the engine monitor, and auth fails. On the main thread, create throws at once, and using the
 * engine from that thread is refused. Both tests use an empty model file in the app's cache
 * directory.
 */
package versa.recognize.build.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import versa.recognize.build.VersaSDKManger;
import versa.recognize.build.engine.aiselect.VersaAiSelectEngine;
import versa.seg.desc.EngineMonitor;

@RunWith(RobolectricTestRunner.class)
public class BaseEngineTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the model file, creating it empty if absent; the assert fails only if it neither
     * exists nor can be created.
     */
    private File modelFile() throws Exception {
        File model = new File(context.getCacheDir(), "ai_select.versa");
        assertTrue(model.exists() || model.createNewFile());
        return model;
    }

    @Test
    public void anEngineIsNotCreatedBeforeTheLicensedSdkInit() throws Exception {
        // The application inits the SDK once the policy is agreed (an earlier test may have done so).
        VersaSDKManger.getInstance().release();
        VersaAiSelectEngine engine = new VersaAiSelectEngine();
        List<EngineStateEnum> states = new ArrayList<>();
        // Records every reported state in order.
        engine.registerEngineStateListener(states::add);
        File model = modelFile();
        AtomicReference<Exception> failure = new AtomicReference<>();

        // create runs off the main thread, which the second test shows is refused outright; the
        // exception is kept so it can be checked after join.
        Thread worker = new Thread(() -> {
            try {
                engine.create(context, model);
            } catch (Exception e) {
                failure.set(e);
            }
        });
        worker.start();
        // join makes the worker's writes to failure and states visible to this thread.
        worker.join();

        assertEquals("Please initialize the sdk first !!!", failure.get().getMessage());
        assertEquals(List.of(EngineStateEnum.MAKING, EngineStateEnum.DEATH), states);
        // A failed create keeps no thread key.
        assertNull(engine.threadKey);
        assertTrue(EngineMonitor.getInstance().engines.isEmpty());
        assertFalse(engine.checkAuth(context));
    }

    @Test
    public void theMainThreadMayNotCreateAnEngine() throws Exception {
        VersaAiSelectEngine engine = new VersaAiSelectEngine();
        try {
            engine.create(context, modelFile());
            fail("created on the main thread");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().startsWith("The current thread cannot create a model"));
        }
        // The refusal still leaves the engine in DEATH.
        assertEquals(EngineStateEnum.DEATH, engine.getState());
        try {
            // A thread that created no engine gets its own refusal when it reads the input width.
            engine.getInputWidth();
            fail("used an engine that never came alive");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().startsWith("The current thread does not create an engine"));
        }
    }
}

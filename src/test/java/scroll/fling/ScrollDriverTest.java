/*
 * Runs a ScrollDriver on a view inside a set-up activity. A listener counts passes and calls
 * requestFrame twice in each of its first two passes. After the main looper is idled for a second,
 * exactly three passes must have run and the driver must have stopped. Two requests within one
 * pass therefore yield a single extra pass.
 */
package scroll.fling;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

/**
 * The drag views' fling runs one listener pass per animation frame; requests made during a pass
 * schedule exactly one more pass.
 */
@RunWith(RobolectricTestRunner.class)
public class ScrollDriverTest {

    @Test
    public void requestsDuringAPassScheduleOneMorePass() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        activity.setContentView(view);
        ScrollDriver driver = new ScrollDriver(view);
        int[] passes = {0};
        driver.listeners.add(processor -> {
            passes[0]++;
            // Passes 1 and 2 request again and pass 3 does not, so with one pass per pair of
            // requests the chain ends at 3.
            if (passes[0] < 3) {
                processor.requestFrame();
                processor.requestFrame();
            }
        });

        driver.requestFrame();
        // Advances the main looper's clock by one second so queued frames run; this is far longer
        // than three frames need.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(3, passes[0]);
        assertEquals(false, driver.running);
    }
}

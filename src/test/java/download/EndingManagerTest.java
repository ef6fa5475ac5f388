package download;

import static org.junit.Assert.assertTrue;

import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.util.store.PreferenceStore;

/** J29's ending: the home screen fetches the server's ending video and keeps it for the editor's "add ending". */
@RunWith(RobolectricTestRunner.class)
public class EndingManagerTest {

    @Test
    public void homeDownloadsTheServersEndingAndKeepsIt() {
        MainActivity home = AppStart.home(false);
        assertTrue(AppStart.requested("HEAD /files/film-tail/ending.mp4"));
        // Downloaded, read as a video and stored under its content's name.
        assertTrue(AppStart.until(() -> PreferenceStore.getInstance(home).getStringWithDefault("endingName", "").startsWith("ending")));
        File ending = EndingManager.getEndingFile(home);
        assertTrue(ending.isFile() && !EndingManager.getTempEndingFile(home).exists());
    }
}

/*
 * Runs the ending download through the AppStart harness in two ways. One test lets the home screen
 * reach the server and checks that the ending is stored with no temporary file left. The other
 * replaces MontageApi in ServiceFactory with a proxy that sends only getFilmTail to an unreachable
 * address. It then follows the fallback into the editor. Video metadata for the bundled file is
 * fed through Robolectric's metadata shadow, so the editor can read its length and size.
 */
package download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Ending;
import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.video.EditorRoute;
import com.eltator.vanilla.activity.video.VideoEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Map;

import app.core.net.ServiceFactory;
import app.network.service.MontageApi;
import app.util.store.PreferenceStore;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The export's ending: the home screen fetches the server's ending video and keeps it for the editor's "add ending". */
@RunWith(RobolectricTestRunner.class)
public class EndingManagerTest {

    @Test
    public void homeDownloadsTheServersEndingAndKeepsIt() {
        MainActivity home = AppStart.home(false);
        // The home screen must have asked the server about this ending path with a HEAD request.
        assertTrue(AppStart.requested("HEAD /files/film-tail/ending.mp4"));
        // Downloaded, read as a video and stored under its content's name.
        assertTrue(AppStart.until(() -> PreferenceStore.getInstance(home).getStringWithDefault("endingName", "").startsWith("ending")));
        File ending = EndingManager.getEndingFile(home);
        // The kept file must be a regular file and the temporary download file must be gone.
        assertTrue(ending.isFile() && !EndingManager.getTempEndingFile(home).exists());
    }

    /** The server's ending unreachable: the editor's "add ending" (a tap at the main track's end) puts the app's bundled ending on the project. */
    @Test
    public void unreachableServerEndingGivesTheBundledOne() throws Exception {
        // The real api created after the harness server is the target of every call except the
        // ending one.
        AppStart.server();
        MontageApi api = ServiceFactory.create(MontageApi.class);
        // Port 1 on the loopback address normally has no listener, so the ending call fails to
        // connect. The Gson and RxJava2 adapters match the real api's, so the same method
        // signatures work on it.
        MontageApi nowhere = new Retrofit.Builder().baseUrl("http://127.0.0.1:1/").addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(MontageApi.class);
        // Reaches ServiceFactory's private services map by reflection and replaces its MontageApi
        // entry. The proxy picks a target by method name: getFilmTail goes to the unreachable api,
        // every other method to the real one.
        Field services = ServiceFactory.Factory.class.getDeclaredField("services");
        services.setAccessible(true);
        ((Map<Class<?>, Object>) services.get(ServiceFactory.INSTANCE)).put(MontageApi.class, Proxy.newProxyInstance(
                MontageApi.class.getClassLoader(), new Class<?>[] {MontageApi.class},
                (proxy, method, args) -> method.invoke(method.getName().equals("getFilmTail") ? nowhere : api, args)));
        MainActivity home = AppStart.home(true);
        File bundled = new File(EndingManager.getEndingDir(), "defaultEnding");
        // The fallback puts the bundled ending into the ending directory as defaultEnding, and the
        // test waits for that file before going on.
        assertTrue(AppStart.until(bundled::isFile));
        // the device reads the bundled clip (src/main/assets/defaultEnding.mp4): 2 s of 160x90
        ShadowMediaMetadataRetriever.addMetadata(bundled.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addMetadata(bundled.getPath(), MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(bundled.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "160");
        ShadowMediaMetadataRetriever.addMetadata(bundled.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "90");
        // Imports a video so the editor opens with a main track, the track the ending is added to.
        EditorRoute.importVideo(home, home.materialSelectionViewModel);
        VideoEditActivity editor = AppStart.next(home, VideoEditActivity.class);
        EditorRoute.idle();
        editor.seekView.onMainEmptyEndingClick();
        EditorRoute.idle();
        Ending ending = null;
        // Keeps the last Ending among the clips of the latest recorded operation.
        for (Clip clip : editor.opManager.getLastRecord().getClips()) if (clip instanceof Ending) ending = (Ending) clip;
        assertEquals(bundled.getPath(), ending.getAttachItem().getPath());
        // 2 s from the metadata duration of 2000 ms gives 2,000,000 between start and end, so clip
        // times here are in microseconds.
        assertEquals(2_000_000L, ending.getEnd() - ending.getStart());
    }
}

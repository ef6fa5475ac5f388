/*
 * Runs the Downloader singleton against a real HttpServer on a loopback port, with routes for a
 * 20000-byte file, an empty answer and a 404 page. Each call hands in a Recorder and then blocks
 * in await. await sleeps and drains the main looper until a complete or error event arrives, so
 * the assertions see the whole ordered list of callbacks. The server is started before each test
 * and stopped after it.
 */
package app.media.library.video.io.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A material file is fetched over HTTP into its save path; progress and the result reach the
 * listener on the main thread, and an empty answer is an error, not a finished download.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private HttpServer server;
    /**
     * startServer fills this with i cast to byte, which wraps every 256 values (0..127, -128..-1,
     * 0...). A truncated or shifted copy therefore fails the byte-for-byte comparison.
     */
    private final byte[] zip = new byte[20000];

    /** Records the callbacks in order, e.g. "start", "progress 20000/20000", "complete PATH". */
    static final class Recorder implements DownloadListener2 {
        final List<String> events = new ArrayList<>();

        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onProgress(long current, long total) {
            events.add("progress " + current + "/" + total);
        }

        @Override
        public void onComplete(String path) {
            events.add("complete " + path);
        }

        @Override
        public void onError(String message, Exception e) {
            events.add("error " + message);
        }

        String last() {
            // This assumes at least one event has been recorded; on an empty list it throws
            // IndexOutOfBoundsException. await calls it before its first sleep, so onStart must
            // already be recorded when download returns.
            return events.get(events.size() - 1);
        }

        void await() throws InterruptedException {
            // At most 500 rounds of 10 ms, about five seconds. If no final event arrives, await
            // returns quietly and the assertions that follow fail instead.
            for (int i = 0; i < 500 && !last().startsWith("complete") && !last().startsWith("error"); i++) {
                Thread.sleep(10);
                // Under Robolectric, tasks posted to the main looper wait here until idle() runs
                // them. Without this call the listener would never receive callbacks that are
                // posted to the main thread.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < zip.length; i++) {
            zip[i] = (byte) i;
        }
        // Port 0 lets the system choose a free port, and url() reads it back. The backlog of 0
        // selects the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/sticker.zip", exchange -> {
            // Declaring the exact length gives the client a known total, which is where the
            // expected final "progress 20000/20000" comes from.
            exchange.sendResponseHeaders(200, zip.length);
            exchange.getResponseBody().write(zip);
            exchange.close();
        });
        server.createContext("/files/empty.zip", exchange -> {
            // For HttpServer, a length of -1 means no body, so the client receives a 200 answer
            // with zero bytes.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void fileIsWrittenAndProgressEndsAtTheTotal() throws Exception {
        File target = new File(temp.getRoot(), "material/sticker.zip");
        Recorder recorder = new Recorder();
        Downloader.DownloaderHolder.INSTANCE.download(url("/files/sticker.zip"), target.getPath(), recorder);
        recorder.await();

        assertEquals("start", recorder.events.get(0));
        assertEquals("complete " + target.getPath(), recorder.last());
        // The next-to-last event must be a progress report equal to the total, coming straight
        // before complete.
        assertEquals("progress 20000/20000", recorder.events.get(recorder.events.size() - 2));
        assertArrayEquals(zip, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void emptyAnswerOrNoServerIsAnError() throws Exception {
        Recorder recorder = new Recorder();
        Downloader.DownloaderHolder.INSTANCE.download(url("/files/empty.zip"), new File(temp.getRoot(), "e.zip").getPath(), recorder);
        recorder.await();
        assertEquals("error Write Error", recorder.last());

        int closedPort;
        // The socket binds a free port and closes it at once, so nothing is expected to listen
        // there and the connection should be refused. Even then, onStart must arrive first.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        recorder = new Recorder();
        Downloader.DownloaderHolder.INSTANCE.download("http://127.0.0.1:" + closedPort + "/files/sticker.zip", new File(temp.getRoot(), "f.zip").getPath(), recorder);
        recorder.await();
        assertEquals("start", recorder.events.get(0));
        assertTrue(recorder.last().startsWith("error "));
    }

    @Test
    public void notFoundPageIsAnErrorAndNotSaved() throws Exception {
        // A context may be added while the server is already running. This route answers 404 with
        // an HTML page that must not be saved as the file.
        server.createContext("/files/gone.zip", exchange -> {
            byte[] page = "<html>404 Not Found</html>".getBytes();
            exchange.sendResponseHeaders(404, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        File target = new File(temp.getRoot(), "gone.zip");
        Recorder recorder = new Recorder();
        Downloader.DownloaderHolder.INSTANCE.download(url("/files/gone.zip"), target.getPath(), recorder);
        recorder.await();

        assertEquals("error No Resources", recorder.last());
        assertFalse(target.exists());
    }
}

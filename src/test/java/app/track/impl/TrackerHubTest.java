/*
 * Tests TrackerHub's delivery of events to VersaTracker, which stores them in a track table and
 * uploads them to an HTTP endpoint. The first test runs the app's own setup from the launcher and
 * checks that 25 events each end up exactly once, either uploaded or still in the table. The
 * second builds a tracker over an in-memory table and a local HttpServer that answers with a
 * failure code, and checks that the 20th row triggers one upload of all 20 rows and that the
 * refused rows stay in the table.
 */
package app.track.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eltator.vanilla.AppStart;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import app.info.AppInfo;
import app.track.ModelResult;
import app.track.TrackDao;
import app.track.TrackEvent;

/**
 * Events reported through TrackerHub reach the app's own tracker, which stores them and
 * uploads them in batches of 20 to the tracking server (the TRACK_PATH setting: the server stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerHubTest {

    /** The server's reply; "0000" is success, as for the app's other responses. */
    public static final class Reply implements ModelResult {
        @Expose
        public String responseCode;

        @Override
        public boolean success() {
            // Any code but "0000", null included, counts as failure; the second test relies on
            // "9999" to refuse the upload.
            return "0000".equals(responseCode);
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public Class<ModelResult> getModelClass() {
            return (Class) Reply.class;
        }
    }

    /** The track table in memory. */
    static final class MemoryTrackDao implements TrackDao {
        /**
         * Synchronized so the test can poll rows while the tracker writes; getAllTracks copies via
         * toArray under the list's lock, so callers get a stable snapshot.
         */
        final List<TrackEvent> rows = Collections.synchronizedList(new ArrayList<>());

        @Override
        public List<TrackEvent> getAllTracks() {
            return new ArrayList<>(rows);
        }

        @Override
        public long getCount() {
            return rows.size();
        }

        @Override
        public void insertTrack(TrackEvent trackEvent) {
            rows.add(trackEvent);
        }

        @Override
        public void deleteAll() {
            rows.clear();
        }
    }

    private HttpServer server;
    private final List<String> uploads = Collections.synchronizedList(new ArrayList<>());
    /**
     * Volatile because the test changes it after the server starts, and the server's handler reads
     * it on its own thread.
     */
    private volatile String reply = "{\"responseCode\":\"0000\"}";
    private final MemoryTrackDao dao = new MemoryTrackDao();
    private VersaTracker tracker;

    /** A tracker of its own, with the table in memory, uploading to a tracking server on 127.0.0.1. */
    private void ownTracker() throws Exception {
        AppInfo.APP_ID = "vanilla";
        AppInfo.APP_KEY = "key";
        AppInfo.APP_SOURCE = "test";
        AppInfo.APP_VERSION = "1.0";
        AppInfo.MOBIL_TYPE = "robolectric";
        AppInfo.APP_DEVICE_ID = "device-1";
        AppInfo.APP_IMEI = "imei-1";
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each request body is logged before the reply is sent, so uploads counts upload attempts
        // whatever the answer.
        server.createContext("/track", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                uploads.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/track";
        tracker = new VersaTracker(() -> dao, url, new Reply());
        tracker.setContext(RuntimeEnvironment.getApplication());
        // TrackerHub.trackers is static, so tearDown clears it to keep this tracker out of later
        // tests.
        TrackerHub.trackers.add(tracker);
    }

    @After
    public void tearDown() {
        TrackerHub.trackers.clear();
        if (server != null) server.stop(0);
    }

    /**
     * Polls for up to 10 seconds, idling the main looper each turn so work posted there can
     * complete; fails with "timed out" on expiry.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * From the launcher: once the consent is agreed, the app's tracker keeps each of 25 events, in its
     * table until a batch of 20 is full, and uploads each batch to the server stand-in.
     */
    @Test
    public void twentyFiveEventsAreKeptAndUploadedToTheServer() {
        // Cleared first so the lookup below finds the VersaTracker that AppStart.home registers,
        // not a leftover.
        TrackerHub.trackers.clear();
        AppStart.home(true);
        VersaTracker app = (VersaTracker) TrackerHub.trackers.stream().filter(t -> t instanceof VersaTracker).findFirst().get();
        for (int i = 0; i < 25; i++) TrackerHub.track("Job_" + i);
        assertTrue(AppStart.until(() -> {
            List<TrackEvent> table = CompletableFuture.supplyAsync(() -> app.trackDao.getValue().getAllTracks()).join();
            List<String> kept = new ArrayList<>();
            // Lines starting "kept " list uploaded event ids after ": ", comma-separated; together
            // with the table rows, 25 Job_ ids that are all distinct mean no event was lost or
            // sent twice, for example 20 uploaded plus 5 still stored.
            for (String line : AppStart.requests()) {
                if (line.startsWith("kept ")) kept.addAll(Arrays.asList(line.substring(line.indexOf(": ") + 2).split(",")));
            }
            for (TrackEvent event : table) kept.add(event.getEventId());
            kept.removeIf(id -> !id.startsWith("Job_"));
            // a full table is uploaded and emptied: fewer than 20 rows stay
            return table.size() < 20 && kept.size() == 25 && new HashSet<>(kept).size() == 25;
        }));
    }

    @Test
    public void refusedUploadKeepsTheEventForTheNextBatch() throws Exception {
        ownTracker();
        // "9999" makes Reply.success false, so the server refuses the upload.
        reply = "{\"responseCode\":\"9999\"}";
        for (int i = 0; i < 19; i++) {
            dao.insertTrack(new TrackEvent(0L, "Old_" + i, null, "event", null, 1L));
        }

        TrackerHub.trackError(new IllegalStateException("not sent"));
        TrackerHub.logEvent("Media_In");
        // The 19 old rows plus Media_In fill the batch of 20, so one upload follows; since it is
        // refused all 20 rows remain, with Media_In last, so the error report leaves no row in
        // this table.
        await(() -> uploads.size() == 1 && dao.rows.size() == 20);

        assertEquals("Media_In", dao.rows.get(19).getEventId());
        assertEquals(20, JsonParser.parseString(uploads.get(0)).getAsJsonObject().getAsJsonArray("rd").size());
    }
}

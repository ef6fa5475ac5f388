/*
 * Checks each helper against fixed inputs and expected outputs. Only the digest test touches the
 * disk, through the temporary folder rule. The sign-params test depends on the clock, so it bounds
 * the timestamp between a reading taken before the call and five seconds after it.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.NavigableMap;
import java.util.TreeMap;

import okhttp3.Request;

/**
 * The rules of the shared helpers: time and frame arithmetic, digests, request signing and the
 * export sizes.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoUtilsTest {

    /**
     * JUnit gives each test a fresh temporary folder and deletes it afterwards, so files written
     * by one test never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void formatTimeShowsMinutesAndSecondsOfMicroseconds() {
        assertEquals("00:00", VideoUtils.formatTime(0));
        assertEquals("00:00", VideoUtils.formatTime(999999));
        // 75500000 µs is 75.5 s, shown as 1 minute 15 s with the half second dropped, just as
        // 999999 µs shows 00:00; likewise 3661000000 µs is 3661 s, shown as 61 minutes 1 s.
        assertEquals("01:15", VideoUtils.formatTime(75500000L));
        // Minutes go on past an hour; a negative time shows as zero.
        assertEquals("61:01", VideoUtils.formatTime(3661000000L));
        assertEquals("00:00", VideoUtils.formatTime(-5000000L));
    }

    @Test
    public void framesAreThirtyASecond() {
        // At 30 frames a second a frame lasts about 33333.3 µs, so 70000 µs falls in frame 2
        // (70000 / 33333.3 ≈ 2.1, rounded down), and frame 2 starts at 2 × 33333.3 µs, truncated
        // to 66666.
        assertEquals(2, VideoUtils.frameIndex(70000));
        assertEquals(66666, VideoUtils.toFramePts(70000));
        // A partial last frame still counts.
        assertEquals(3, VideoUtils.durationToFrameCount(70000));
        // 66666 µs is just under two frames (≈ 1.99998), so rounding up gives 2, not 3.
        assertEquals(2, VideoUtils.durationToFrameCount(66666));
    }

    @Test
    public void digestsOfTextAndFiles() throws Exception {
        // The file below holds the same three bytes as this string, so its hex digest must equal
        // the string's.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", VideoUtils.md5String("abc"));
        File file = folder.newFile("a.bin");
        Files.write(file.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", VideoUtils.md5Hex(file));
        // The Base64 form encodes the same digest as the hex string above.
        assertEquals("kAFQmDzST7DWlj99KOF/cg==", VideoUtils.md5Base64(file));
        // The server may send upper case.
        assertTrue(VideoUtils.verifyFileMd5Hex("900150983CD24FB0D6963F7D28E17F72", file));
        // A digest different from the file's does not verify.
        assertFalse(VideoUtils.verifyFileMd5Hex("00000000000000000000000000000000", file));
        assertTrue(VideoUtils.verifyFileMd5Base64("kAFQmDzST7DWlj99KOF/cg==", file));
        // A missing file has no digest and never verifies.
        File missing = new File(folder.getRoot(), "none");
        // A file that does not exist yields null rather than an exception.
        assertNull(VideoUtils.md5Hex(missing));
        assertFalse(VideoUtils.checkMd5("900150983cd24fb0d6963f7d28e17f72", missing));
    }

    @Test
    public void signCoversTheParamsInOrderThenTheKey() {
        // A TreeMap sorts its keys, so b, put before a, still comes out after it.
        NavigableMap<String, String> params = new TreeMap<>();
        params.put("b", "2");
        params.put("a", "1");
        // The expected sign is the md5 of the sorted key=value pairs joined by &, with the secret
        // appended directly after them.
        assertEquals(VideoUtils.md5String("a=1&b=2secret"), VideoUtils.signParams(params, "secret"));
    }

    @Test
    public void signParamsHoldTheQueryTheAppKeyAndTheTime() {
        // The query holds a key with an empty value, to check that it is kept as an empty string
        // rather than dropped.
        Request request = new Request.Builder().url("https://host.example/x?z=9&a=").build();
        // The timestamp is in whole seconds; reading the clock before the call gives the lower
        // bound for the check below.
        long before = System.currentTimeMillis() / 1000L;
        NavigableMap<String, String> params = VideoUtils.buildSignParams(request, "key1");
        // The keys come out sorted, with appkey and ts merged among the query's own keys.
        assertEquals("[a, appkey, ts, z]", params.keySet().toString());
        assertEquals("", params.get("a"));
        assertEquals("9", params.get("z"));
        assertEquals("key1", params.get("appkey"));
        long ts = Long.parseLong(params.get("ts"));
        assertTrue(ts >= before && ts <= before + 5);
    }

    @Test
    public void exportSizeFitsWithin1080pAndAligns() {
        // 4K landscape comes down to 1920x1080.
        assertArrayEquals(new int[]{1920, 1080}, VideoUtils.computeEvenSize(3840, 2160, false, false));
        // A small portrait video keeps its size unless upscaling is allowed; sides are aligned.
        assertArrayEquals(new int[]{480, 854}, VideoUtils.computeEvenSize(481, 855, false, false));
        // With the fourth argument true, the 540x960 portrait is scaled up by two, to 1080x1920.
        assertArrayEquals(new int[]{1080, 1920}, VideoUtils.computeEvenSize(540, 960, false, true));
        // With the third argument true, a 1080x1920 input comes back as 1920x1080, its sides
        // swapped.
        assertArrayEquals(new int[]{1920, 1080}, VideoUtils.computeEvenSize(1080, 1920, true, false));
        // 2560x1440 exceeds the limit, while 1920x1080 itself does not, so the limit is inclusive.
        assertTrue(VideoUtils.isLargerThan1080p(2560, 1440));
        assertFalse(VideoUtils.isLargerThan1080p(1920, 1080));
    }
}

/*
 * Sets the app and private keys, then sends requests through AppSignInterceptor followed by a
 * capturing interceptor. The capturing interceptor records the outgoing request in sent and
 * answers 200 itself, so nothing goes to the network. Each test reads the parameters from the
 * captured query or form and recomputes the sign with expectedSign. Because the comparison ignores
 * case, either hex case passes.
 */
package app.net.signing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import app.info.AppInfo;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Every request to the app's server carries a "sign": the MD5 of its sorted parameters (with the
 * app key and a timestamp) followed by the private key. GET requests carry it in the query, JSON
 * bodies are re-sent as a signed form.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSignInterceptorTest {

    /**
     * Holds the request as it left AppSignInterceptor; each call overwrites it.
     */
    private Request sent;
    private OkHttpClient client;

    @Before
    public void setUp() {
        // These are static fields, so they stay set for later tests in the same process; setUp
        // writes them again before each test.
        AppInfo.APP_KEY = "test-app-key";
        AppInfo.APP_PRIVATE_KEY = "test-private-key";
        client = new OkHttpClient.Builder()
                .addInterceptor(new AppSignInterceptor())
                .addInterceptor(chain -> {
                    sent = chain.request();
                    return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK")
                            .body(ResponseBody.create("{}", MediaType.get("application/json"))).build();
                })
                .build();
    }

    /**
     * Sorts by key, skips "sign" and joins the pairs as key=value with "&", using the unencoded
     * values. It then appends the private key and takes the MD5. For example, {a=3,
     * appkey=test-app-key, b=2, ts=T} hashes "a=3&appkey=test-app-key&b=2&ts=Ttest-private-key".
     */
    private static String expectedSign(Map<String, String> params) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!entry.getKey().equals("sign")) {
                text.append(text.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        text.append("test-private-key");
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
        // The signum of 1 makes the digest read as positive. %032x restores the leading zeros that
        // BigInteger would drop, giving exactly 32 hex digits.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void getRequestIsSignedThroughTheQueryWithOneValuePerName() throws Exception {
        // The name a appears twice. Only its later value, 3, is expected in the signed query.
        client.newCall(new Request.Builder().url("http://127.0.0.1/community/x?b=2&a=1&a=3").build()).execute().close();

        HttpUrl url = sent.url();
        Map<String, String> params = new TreeMap<>();
        for (String name : url.queryParameterNames()) {
            // The original names are replaced by the signed set, so no name appears twice.
            assertEquals(name, 1, url.queryParameterValues(name).size());
            params.put(name, url.queryParameter(name));
        }
        assertEquals("3", params.get("a"));
        assertEquals("2", params.get("b"));
        assertEquals("test-app-key", params.get("appkey"));
        // The timestamp's value is not checked, only that it exists, but it still enters the
        // recomputed sign.
        assertTrue(params.containsKey("ts"));
        assertTrue(expectedSign(params).equalsIgnoreCase(params.get("sign")));
    }

    @Test
    public void jsonPostIsResentAsSignedFormKeepingWholeNumbers() throws Exception {
        // The type field is a JSON number 1. It must come out as the text "1" and not "1.0", or
        // both the value check and the sign would differ.
        RequestBody json = RequestBody.create("{\"phone\":\"13800000000\",\"type\":1}", MediaType.get("application/json"));
        client.newCall(new Request.Builder().url("http://127.0.0.1/community/sms/sendVerifyCode").post(json).build()).execute().close();

        assertTrue(sent.body() instanceof FormBody);
        FormBody form = (FormBody) sent.body();
        Map<String, String> params = new TreeMap<>();
        for (int i = 0; i < form.size(); i++) {
            params.put(form.name(i), form.value(i));
        }
        assertEquals("13800000000", params.get("phone"));
        assertEquals("1", params.get("type"));
        assertEquals("test-app-key", params.get("appkey"));
        assertTrue(expectedSign(params).equalsIgnoreCase(params.get("sign")));
        // The body carries the sign; the URL stays unsigned.
        assertNull(sent.url().queryParameter("sign"));
    }

    @Test
    public void jsonPostWithAnExponentNumberIsStillSent() throws Exception {
        // Only the parsed value of size is checked, so "100000", "100000.0" or "1e5" would all
        // pass. The sign, however, must match whichever text was actually sent.
        RequestBody json = RequestBody.create("{\"size\":1e5}", MediaType.get("application/json"));
        client.newCall(new Request.Builder().url("http://127.0.0.1/community/x").post(json).build()).execute().close();

        FormBody form = (FormBody) sent.body();
        Map<String, String> params = new TreeMap<>();
        for (int i = 0; i < form.size(); i++) {
            params.put(form.name(i), form.value(i));
        }
        assertEquals(100000.0, Double.parseDouble(params.get("size")), 0.0);
        assertTrue(expectedSign(params).equalsIgnoreCase(params.get("sign")));
    }

    @Test
    public void formPostKeepsFieldValuesAsTyped() throws Exception {
        // The values contain a space, "&" and "=". FormBody.value returns them decoded, so the
        // sign must be computed over the text as typed, not its URL-encoded form.
        RequestBody form = new FormBody.Builder().add("packageName", "my stickers 1").add("note", "a&b=c").build();
        client.newCall(new Request.Builder().url("http://127.0.0.1/montage/collect/package/add").post(form).build()).execute().close();

        FormBody sentForm = (FormBody) sent.body();
        Map<String, String> params = new TreeMap<>();
        for (int i = 0; i < sentForm.size(); i++) {
            params.put(sentForm.name(i), sentForm.value(i));
        }
        assertEquals("my stickers 1", params.get("packageName"));
        assertEquals("a&b=c", params.get("note"));
        assertTrue(expectedSign(params).equalsIgnoreCase(params.get("sign")));
    }
}

package com.eltator.vanilla.server;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ServerTest {
    @Rule
    public TemporaryFolder state = new TemporaryFolder();

    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private final HttpClient http = HttpClient.newHttpClient();
    private Main server;

    @Before
    public void start() throws Exception {
        server = Main.start(0, Paths.get("data"), state.getRoot().toPath(), false, new PrintStream(log, true, UTF_8));
    }

    @After
    public void stop() {
        server.stop();
    }

    /** A GET, or with form a POST the way the app's signing interceptor sends bodies. */
    private JsonObject call(String path, String form, String token) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + server.port() + path));
        if (token != null) request.header("token", token);
        if (form != null) {
            request.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form));
        }
        return JsonParser.parseString(http.send(request.build(), HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
    }

    private static String code(JsonObject answer) {
        return answer.get("responseCode").getAsString();
    }

    @Test
    public void phoneSignInTakesOnlyTheLoggedCodeAndOnlyOnce() throws Exception {
        assertEquals("0000", code(call("/community/sms/sendVerifyCode", "isoCode=86&phone=13800000000&type=1", null)));
        Matcher logged = Pattern.compile("sign-in code for 13800000000: (\\d{6})").matcher(log.toString(UTF_8));
        assertTrue(logged.find());
        String sent = logged.group(1);
        String register = "channel=3&phone=13800000000&registerSource=1&verifyCode=";

        JsonObject refused = call("/community/login/userRegister", register + (sent.equals("000000") ? "111111" : "000000"), null);
        assertEquals("2001", code(refused));
        assertFalse(refused.has("result"));

        JsonObject user = call("/community/login/userRegister", register + sent, null).getAsJsonObject("result");
        assertEquals(1, user.get("loginOrRegister").getAsInt());
        String token = user.get("userToken").getAsString();
        assertEquals("2001", code(call("/community/login/userRegister", register + sent, null)));

        assertEquals("5111", code(call("/community/user/queryUserInfo", null, null)));
        JsonObject me = call("/community/user/queryUserInfo", null, token).getAsJsonObject("result");
        assertEquals("13800000000", me.get("phone").getAsString());
        assertEquals(user.get("userId"), me.get("userId"));
    }

    @Test
    public void musicListPagesWithinTheAskedCategory() throws Exception {
        JsonObject first = call("/musicLibrary/list?pageNum=1&pageSize=2&categoryId=mc1", null, null).getAsJsonObject("result");
        assertEquals(3, first.get("total").getAsInt());
        JsonArray firstPage = first.getAsJsonArray("resultList");
        assertEquals(2, firstPage.size());
        assertEquals("m1", firstPage.get(0).getAsJsonObject().get("musicId").getAsString());
        assertTrue(firstPage.get(0).getAsJsonObject().get("musicCover").getAsString().startsWith("http://127.0.0.1:" + server.port() + "/img/"));

        JsonArray last = call("/musicLibrary/list?pageNum=2&pageSize=2&categoryId=mc1", null, null)
                .getAsJsonObject("result").getAsJsonArray("resultList");
        assertEquals(1, last.size());
        assertEquals("m3", last.get(0).getAsJsonObject().get("musicId").getAsString());
    }
}

package app.network.service;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The login check reads each answer's responseCode ("5111": a signed-in user is needed) and must
 * still hand the caller the whole answer, since the caller's BaseModel reads that code too.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRequiredInterceptorTest {

    private static Response call(String body) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new LoginRequiredInterceptor())
                .addInterceptor(chain -> new Response.Builder().request(chain.request())
                        .protocol(Protocol.HTTP_1_1).code(200).message("OK").header("X-Trace", "7")
                        .body(ResponseBody.create(body, MediaType.get("application/json"))).build())
                .build();
        return client.newCall(new Request.Builder().url("http://127.0.0.1/community/user/queryUserInfo").build()).execute();
    }

    @Test
    public void loginRequiredAnswerReachesTheCallerWhole() throws Exception {
        String body = "{\"responseCode\":\"5111\",\"responseMsg\":\"need login\"}";
        try (Response response = call(body)) {
            assertEquals(200, response.code());
            assertEquals("7", response.header("X-Trace"));
            assertEquals(body, response.body().string());
        }
        // A body that is not JSON passes through as well.
        try (Response response = call("<html>busy</html>")) {
            assertEquals("<html>busy</html>", response.body().string());
        }
    }
}

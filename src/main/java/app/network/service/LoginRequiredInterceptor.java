package app.network.service;

import app.log.AppLog;

import java.io.IOException;

import l.b0;
import l.e0;
import l.f0;
import l.v;
import l.x;
import l.y;

import okhttp3.Handshake;
import okhttp3.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 응답 본문을 읽어 "5111" 응답 코드면 로그를 남기고, 읽은 본문으로 응답을 다시 만들어 반환
 */
public final class LoginRequiredInterceptor implements x {
    public LoginRequiredInterceptor() {
    }

    @Override
    public e0 intercept(x.a_2 chain) throws IOException {
        // The request proceeds first, and the rest works on its response.
        e0 response = chain.c(chain.e());

        try {
            f0 responseBody = response.h;
            // Responses with no body or no content type pass through untouched.
            if (responseBody == null) {
                return response;
            } else {
                y mediaType = responseBody.contentType();
                if (mediaType == null) {
                    return response;
                } else {
                    // This reads the body text. A new body is built from the same text and media
                    // type so the returned response still carries readable content.
                    String body = responseBody.string();
                    try {
                        // A non-JSON body only logs the parse error. The rebuilt response is still
                        // returned.
                        String responseCode = (new JSONObject(body)).optString("responseCode");
                        // Code "5111" is only logged here. The response is returned unchanged in
                        // content.
                        if ("5111".equals(responseCode)) {
                            AppLog.infoAll("AppInterceptor", "需要用户登陆!!");
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }

                    b0 request = response.b;
                    Protocol protocol = response.c;
                    int code = response.e;
                    String message = response.d;
                    Handshake handshake = response.f;
                    // Every other field is copied from the original so that only the body differs.
                    v.a_2 headersBuilder = response.g_3.f();
                    e0 networkResponse = response.i_4;
                    e0 cacheResponse = response.j;
                    e0 priorResponse = response.k;
                    long sentRequestAtMillis = response.l_3;
                    long receivedResponseAtMillis = response.m;
                    l.h0.g.c_2 exchange = response.n;
                    f0 newResponseBody = f0.Companion.a(body, mediaType);
                    // These checks reject a negative code or a missing request, protocol or
                    // message before constructing the new response.
                    if (!(code >= 0)) {
                        throw new IllegalStateException(("code < 0: " + code).toString());
                    } else if (request == null) {
                        throw new IllegalStateException("request == null".toString());
                    } else if (protocol == null) {
                        throw new IllegalStateException("protocol == null".toString());
                    } else if (message == null) {
                        throw new IllegalStateException("message == null".toString());
                    } else {
                        v headers = headersBuilder.d();
                        return new e0(request, protocol, message, code, handshake, headers, newResponseBody, networkResponse, cacheResponse, priorResponse, sentRequestAtMillis, receivedResponseAtMillis, exchange);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while rebuilding falls back to the original response object.
            e.printStackTrace();
            return response;
        }
    }
}

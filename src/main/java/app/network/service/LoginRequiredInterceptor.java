/*
 * Intercepts each HTTP response, checks whether its JSON body carries a responseCode of "5111" and
 * logs an info line if so, then hands the caller an equivalent response; the response itself is
 * never changed.
 */
package app.network.service;

import app.log.AppLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 응답 본문을 읽어 "5111" 응답 코드면 로그를 남기고, 읽은 본문으로 응답을 다시 만들어 반환
 */
public final class LoginRequiredInterceptor implements Interceptor {
    public LoginRequiredInterceptor() {
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // The request goes on unchanged, and only the response that comes back is inspected.
        Response response = chain.proceed(chain.request());

        try {
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                return response;
            } else {
                MediaType mediaType = responseBody.contentType();
                // A content type is required because it is reused to rebuild the body at the end.
                if (mediaType == null) {
                    return response;
                } else {
                    // OkHttp's string() reads the whole body once and closes it, which is why a
                    // new body is built from this text before returning.
                    String body = responseBody.string();
                    try {
                        // optString yields an empty string when the key is missing, so such bodies
                        // never match.
                        String responseCode = (new JSONObject(body)).optString("responseCode");
                        if ("5111".equals(responseCode)) {
                            AppLog.infoAll("AppInterceptor", "需要用户登陆!!");
                        }
                    } catch (JSONException jsonException) {
                        // A body that is not JSON is only logged here and still returned rebuilt.
                        jsonException.printStackTrace();
                    }

                    return response.newBuilder().body(ResponseBody.create(body, mediaType)).build();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return response;
        }
    }
}

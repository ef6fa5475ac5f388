/*
 * Adds a "sign" parameter to outgoing OkHttp requests, computed from the request's parameters and
 * a private key that the subclass supplies. GET and DELETE requests get a rebuilt, signed query
 * string through signUrl. For POST and PUT, form bodies and JSON bodies (or bodies with no content
 * type) are merged with the base parameters and re-sent as a signed form body. Requests with any
 * other method pass through unchanged. Subclasses provide the key and the base parameter map,
 * which the callers add entries to, so it must accept put.
 */
package app.net.signing;

import app.core.VideoUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.eltator.net.utils.CompatLongObjectTypeAdapter;

import java.io.IOException;
import java.util.Map;
import java.util.NavigableMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public abstract class AbstractSignInterceptor implements Interceptor {

    /**
     * Registered below for Map, so a JSON object in a request body is decoded into a Map through
     * this adapter.
     */
    public CompatLongObjectTypeAdapter adapter = new CompatLongObjectTypeAdapter();

    public Gson gson = new GsonBuilder()
        .registerTypeAdapter(Map.class, adapter)
        .create();

    public abstract String getPrivateKey();

    public abstract NavigableMap<String, String> getParams(Request request);

    public final RequestBody convertBody(Request request) throws IOException {
        RequestBody body = request.body();
        if (body == null) {
            return null;
        } else if (body instanceof FormBody) {
            // Form-encoded body.
            NavigableMap<String, String> params = getParams(request);
            FormBody formBody = (FormBody) body;
            for (int i = 0; i < formBody.size(); i++) {
                // Form fields overwrite same-named entries from getParams, and a repeated form
                // name keeps only its last value.
                params.put(formBody.name(i), formBody.value(i));
            }
            return buildEncodedForm(params);
        }
        MediaType contentType = body.contentType();
        // A body with no content type, or with a json subtype, is read as JSON; any other body,
        // such as multipart, is returned unchanged.
        if (contentType == null || contentType.subtype().equals("json")) {
            // JSON bodies are re-sent as a signed form body.
            try (Buffer buffer = new Buffer()) {
                body.writeTo(buffer);
                String json = buffer.readUtf8();
                // Empty input makes fromJson return null, which leaves only the base parameters to
                // be signed.
                Map maps = gson.fromJson(json, Map.class);
                NavigableMap<String, String> params = getParams(request);
                if (maps != null && !maps.isEmpty()) {
                    for (Object o : maps.entrySet()) {
                        Map.Entry entry = (Map.Entry) o;
                        // Values become text through String.valueOf, so a nested object is sent as
                        // its Map's toString text rather than as JSON.
                        params.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                    }
                }
                return buildEncodedForm(params);
            }
        }
        return request.body();
    }

    public final FormBody buildEncodedForm(NavigableMap<String, String> value) {
        // The signature is computed before "sign" is put, so it covers every other entry but not
        // itself.
        value.put("sign", VideoUtils.signParams(value, getPrivateKey()));
        final FormBody.Builder formBuilder = new FormBody.Builder();
        // A NavigableMap iterates in key order, so the form fields are written sorted by name.
        value.entrySet().forEach(it -> {
            String name = it.getKey();
            String val = it.getValue();
            formBuilder.add(name, val);
        });
        return formBuilder.build();
    }

    public final Request signUrl(Request request) {
        NavigableMap<String, String> params = getParams(request);
        params.put("sign", VideoUtils.signParams(params, getPrivateKey()));
        //Create a new url and populate all available parameters
        final HttpUrl url = request.url();
        final HttpUrl.Builder urlBuilder = url.newBuilder();
        final int querySize = url.querySize();
        // 处理重复参数
        if (querySize > 0) {
            // Every existing query name is removed, so the final URL carries only the entries in
            // params plus sign; any original query value that getParams did not return is dropped.
            for (int index = 0; index < querySize; index++) {
                String name = url.queryParameterName(index);
                // 如果原始参数包含params，需要移除掉
                urlBuilder.removeAllQueryParameters(name);
            }
        }

        // Add the signed query parameters
        for (Map.Entry<String, String> param : params.entrySet()) {
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        //Override the existing URL with updated one, keeping method and body intact
        return request.newBuilder().url(urlBuilder.build()).build();
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String method = request.method();
        // Method names are compared exactly, so PATCH, HEAD and other methods are sent unsigned.
        if ("GET".equals(method)) {
            request = signUrl(request);
        }
        if ("DELETE".equals(method)) {
            request = signUrl(request);
        }
        if ("POST".equals(method)) {
            RequestBody requestBody = convertBody(request);
            // convertBody returns null only when the request has no body, which keeps the bodyless
            // request as it is.
            if (requestBody != null) {
                request = request.newBuilder().post(requestBody).build();
            }
        }
        if ("PUT".equals(method)) {
            RequestBody requestBody = convertBody(request);
            if (requestBody != null) {
                request = request.newBuilder().put(requestBody).build();
            }
        }
        return chain.proceed(request);
    }
}

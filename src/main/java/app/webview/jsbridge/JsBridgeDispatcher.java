/*
 * Routes JSON messages posted by page script to native handlers. postMessage parses the method and
 * data, takes callbackId from the data, and calls invokeMethod, which splits the method at its
 * first dot. It answers global.getAllSupport and global.import itself and sends every other name
 * to the handler the shared registry holds for that namespace, so a namespace must be imported
 * before its methods can be reached. Any exception becomes an error JSON that is returned to the
 * script and is also passed to sendCallback when a callbackId exists.
 */
package app.webview.jsbridge;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.logging.LogFacade;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bilibili.common.webview.js.JsBridgeException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * JsBridge 实现
 */
public final class JsBridgeDispatcher extends Logger {
    @NonNull
    public final JsBridgeRegistry registry;

    public JsBridgeDispatcher(@NonNull JsBridgeContext context, @NonNull JsBridgeRegistry registry) {
        this.context = context;
        this.registry = registry;
    }

    @Override
    public void invokeMethod(@NonNull String method, @Nullable JSONObject data,
                             @Nullable String callbackId) throws JsBridgeException {
        String errorMsg;
        // For "ui.setTitle" the dot is at index 2, giving namespace "ui" and methodName
        // "setTitle"; for "a.b.c" the name is "b.c".
        int index = method.indexOf(".");
        // No dot, or a dot as the last character as in "ui.", leaves no method name, so the call
        // fails with code 404.
        if (index == -1 || index == method.length() - 1) {
            throw new JsBridgeException("Invalid method format: " + method,
                    404);
        }
        String namespace = method.substring(0, index);
        String methodName = method.substring(index + 1);
        // The list is sent back only through the callback; without a callbackId nothing is
        // returned and the failure is just logged.
        if (method.equals("global.getAllSupport")) {
            if (!TextUtils.isEmpty(callbackId)) {
                sendCallback(callbackId, new JSONArray(Arrays.asList(getSupportedMethods())));
                return;
            }
            errorMsg = "getAllSupport: can't get callbackId from data";
        } else if (method.equals("global.import")) {
            // A null data object or a missing namespace is logged rather than thrown, so the
            // script gets no error reply.
            if (data != null) {
                String importName = data.getString("namespace");
                if (!TextUtils.isEmpty(importName)) {
                    registry.importNamespace(importName);
                    return;
                }
                errorMsg = "import: invalid json data";
            } else {
                errorMsg = "import: json data is null";
            }
        } else {
            Logger handler = registry.handlers.get(namespace);
            if (handler == null) {
                LogFacade.error("JsBridgeInvocation",
                        "invalid invoke native method namespace: " + namespace + "." + methodName);
                // Code 500 reaches postMessage, which returns it to the script as error_code.
                throw new JsBridgeException("Method not found.", 500);
            } else if (!handler.isDestroyed()) {
                handler.invokeMethod(methodName, data, callbackId);
                return;
            } else {
                LogFacade.error("JsBridgeInvocation", "handler has is destroyed: " + namespace + "." + methodName);
                return;
            }
        }
        LogFacade.error("JsBridgeDispatcher", errorMsg);
    }

    @NonNull
    @Override
    public String getName() {
        return "JsBridgeDispatcher";
    }

    @Override
    public void onDestroy() {
    }

    @Override
    @NonNull
    public String[] getSupportedMethods() {
        // Each handler's names are prefixed with its key, so "ui" with ["a","b"] gives "ui.a" and
        // "ui.b"; the map order is not fixed, and the two global methods come last.
        ArrayList methods = new ArrayList();
        for (Map.Entry<String, Logger> entry : this.registry.handlers.entrySet()) {
            String key = entry.getKey();
            String[] supportedMethods = entry.getValue().getSupportedMethods();
            for (String method : supportedMethods) {
                //noinspection StringBufferReplaceableByString
                StringBuilder sb = new StringBuilder();
                sb.append(key);
                sb.append(".");
                sb.append(method);
                methods.add(sb.toString());
            }
        }
        methods.add("global.import");
        methods.add("global.getAllSupport");
        String[] result = new String[methods.size()];
        return (String[]) methods.toArray(result);
    }

    /**
     * Entry point exposed to page script; it returns null on success or after destruction, and an
     * error JSON string otherwise.
     */
    @JavascriptInterface
    public String postMessage(String content) {
        String callbackId = null;
        if (!this.context.destroyed) {
            JSONObject callbackJson = null;
            try {
                if (TextUtils.isEmpty(content)) {
                    throw new JsBridgeException("Invalid input format.", 404);
                }
                JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(content);
                String method = jsonObject.getString("method");
                // Rejects a method with no dot before going further; invokeMethod also rejects a
                // trailing dot.
                if (TextUtils.isEmpty(method) || !method.contains(".")) {
                    throw new JsBridgeException("Invalid method format.", 404);
                }
                JSONObject data = jsonObject.getJSONObject("data");
                if (data != null) {
                    // callbackId is read from inside data, as in
                    // {"method":"ui.x","data":{"callbackId":"7"}}, not from the top level.
                    callbackId = data.getString("callbackId");
                }
                invokeMethod(method, data, callbackId);
            } catch (Exception e) {
                String message;
                int code;
                // Other exceptions, such as malformed JSON, are reported with code 404 and their
                // own message.
                if (e instanceof JsBridgeException) {
                    message = e.getMessage();
                    code = ((JsBridgeException) e).code;
                } else {
                    message = e.getMessage();
                    code = 404;
                }
                callbackJson = new JSONObject();
                callbackJson.put("error_code", code);
                callbackJson.put("error_msg", message);
                LogFacade.impl.log(5, null, e, "JsBridgeDispatcher");
            }
            // The error reaches the callback only if a callbackId was read before the failure, and
            // "ok" is passed as the second argument.
            if (!TextUtils.isEmpty(callbackId) && callbackJson != null) {
                sendCallback(callbackId, "ok", callbackJson);
            }
            if (callbackJson != null) {
                callbackJson.toJSONString();
                return callbackJson.toJSONString();
            }
        } else {
            LogFacade.warn("JsBridgeDispatcher", "web container has been destroyed");
        }
        return null;
    }
}

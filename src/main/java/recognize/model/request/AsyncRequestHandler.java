package recognize.model.request;

import androidx.annotation.NonNull;

/**
 * 异步请求处理
 */
public interface AsyncRequestHandler<REQUEST, RESULT> extends RequestHandler {

    /**
     * 请求处理
     */
    void handle(@NonNull REQUEST request, @NonNull RequestManager<REQUEST, RESULT>.TaskCallback callback);

}

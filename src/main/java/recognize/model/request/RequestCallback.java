package recognize.model.request;

import androidx.annotation.NonNull;

/**
 * 请求回调
 */
public interface RequestCallback<REQUEST, RESULT> {

    /**
     * onStart
     */
    void onStart(@NonNull REQUEST request);

    /**
     * onError
     */
    void onError(@NonNull REQUEST request, @NonNull Exception exception);

    /**
     * 进度
     *
     * @param request request
     * @param progress 进度
     */
    void onProgress(@NonNull REQUEST request, float progress);

    /**
     * Success
     */
    void onSuccess(@NonNull REQUEST request, RESULT result);
}

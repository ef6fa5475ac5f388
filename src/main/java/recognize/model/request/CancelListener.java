package recognize.model.request;

/**
 * 取消请求监听
 */
public interface CancelListener<Request> {
    /**
     * 取消回调
     */
    void onCancel();
}

package recognize.model.request;

/**
 * 请求处理
 */
public interface RequestHandler {

}

package recognize.model.request;

import androidx.annotation.NonNull;

import com.eltator.library.recognize.recognize.file.save.RecognizerSaveException;

/**
 * 同步请求处理
 */
public interface SyncRequestHandler<REQUEST, RESULT> extends RequestHandler {

    /**
     * onLoad
     *
     * @param request 请求
     */
    RESULT load(@NonNull REQUEST request) throws RecognizerSaveException;

}

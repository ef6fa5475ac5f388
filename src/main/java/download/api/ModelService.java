/*
 * Retrofit endpoint that GETs /androidModelDownload with a modelInfo query parameter and returns
 * an RxJava Observable of a wrapped ModelResponse list.
 */
package download.api;

import com.eltator.files.model.response.ModelResponse;
import com.eltator.library.base.net.response.BaseObjModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ModelService {

    @GET("/androidModelDownload")
    Observable<BaseObjModel<List<ModelResponse>>> fetchModels(@Query("modelInfo") String modelsFeature);
}

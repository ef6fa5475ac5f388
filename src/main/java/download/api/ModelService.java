package download.api;

import com.eltator.files.model.response.ModelResponse;
import com.eltator.library.base.net.response.BaseObjModel;

import h.a.l_2;

import java.util.List;

import p.e0.f_2;
import p.e0.t;

public interface ModelService {

    /**
     * The path and the modelInfo name come from the annotations, so renaming the Java parameter
     * changes neither.
     */
    @f_2("/androidModelDownload")
    l_2<BaseObjModel<List<ModelResponse>>> fetchModels(@t("modelInfo") String modelsFeature);
}

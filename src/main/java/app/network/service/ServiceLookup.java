package app.network.service;

import download.api.ModelService;
import app.core.net.ServiceFactory;

import io.reactivex.functions.Function;

/**
 * <aside>💡 <b>Service Lookup</b> (서비스 전환기)
*/
public final class ServiceLookup implements Function<Object, Object> {
    public static final ServiceLookup INSTANCE = new ServiceLookup(); // 싱글톤 패턴 적용

    /**
     * <aside>💡 <b>Business Logic</b> (서비스 전환기)
     * ServiceFactory로 만든 ModelService의 <code>fetchModels()</code>를 호출
    */
    @Override
    public final Object apply(Object obj) {
        // Behaves the same as ServiceLocator. The upstream value must be a String, or the cast
        // throws ClassCastException.
        String jsonString = (String) obj;
        return ServiceFactory.ApiFactory.create(ModelService.class).fetchModels(jsonString);
    }
}

package app.network.service;

import download.api.ModelService;
import app.core.net.ServiceFactory;

import io.reactivex.functions.Function;

/**
 * <aside>💡 <b>Service Locator</b> (서비스 객체 추출)
*/
public final class ServiceLocator implements Function<Object, Object> {
    public static final ServiceLocator INSTANCE = new ServiceLocator(); // 싱글톤 패턴 적용

    /**
     * <aside>💡 <b>Business Logic</b> (서비스 제공)
     * JSON 문자열을 받아 ServiceFactory로 만든 ModelService의 <code>fetchModels()</code>를 호출
    */
    @Override
    public final Object apply(Object obj) {
        // The upstream step must emit a String. Any other type throws ClassCastException here.
        String it = (String) obj;
        return ServiceFactory.ApiFactory.create(ModelService.class).fetchModels(it);
    }
}

package app.network.service;

import com.google.gson.Gson;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import app.video.util.VideoUtilsKt;

import java.util.List;

/**
 * <aside>💡 <b>Client Model Info Observable</b> (JSON 직렬화 Observable - 파라미터 객체 -> JSON 변환)
 *
 * </aside>
*/
public final class ClientModelInfoObservable implements ObservableOnSubscribe<String> {
    /**
     * A raw List handed to buildModelRequest unchanged.
     */
    public final List clientModelInfos;

    public ClientModelInfoObservable(List clientModelInfos) {
        this.clientModelInfos = clientModelInfos;
    }

    /**
     * <aside>💡 <b>Subscribe</b> (구독 시 동작)
     * <code>VideoUtilsKt.buildModelRequest()</code>로 만든 객체를 Gson으로 직렬화하고,
     * <code>onNext</code>로 전달하여 구독자가 다음 단계에서 처리
    */
    @Override
    public final void subscribe(ObservableEmitter<String> emitterOut) {
        Gson gson = new Gson();
        List clientInfos = this.clientModelInfos;
        // The request is built and serialized at subscription time, not at construction, so
        // changes to the list before subscribing are included. One value is emitted, then the
        // stream completes.
        emitterOut.onNext(gson.toJson(VideoUtilsKt.buildModelRequest(clientInfos)));
        emitterOut.onComplete();
    }
}

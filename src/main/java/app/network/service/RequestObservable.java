package app.network.service;

import com.google.gson.Gson;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import com.eltator.files.model.request.ModelRequest;

/**
 * <aside>💡 <b>Request Observable</b> (JSON 직렬화 Observable - 요청 객체 -> JSON 변환)
 *
 * </aside>
*/
public final class RequestObservable implements ObservableOnSubscribe<String> {
    /**
     * Serialized on each subscription.
     */
    public final ModelRequest request;

    public RequestObservable(ModelRequest request) {
        this.request = request;
    }

    /**
     * <aside>💡 <b>Subscribe</b> (구독 시 동작)
     * 호출 시 <code>request</code> 객체를 JSON으로 직렬화하여 onNext로 전달하며, 완료 시 onComplete()로 종료
     * <code>gson.toJson(request)</code>: <b>Gson</b>을 사용하여 객체를 직렬화
    */
    @Override
    public final void subscribe(ObservableEmitter<String> emitterOut) {
        Gson gson = new Gson();
        ModelRequest request = this.request;
        // Exactly one JSON string is emitted per subscription, then the stream completes. The
        // request's state at subscribe time is what gets serialized.
        emitterOut.onNext(gson.toJson(request));
        emitterOut.onComplete();
    }
}

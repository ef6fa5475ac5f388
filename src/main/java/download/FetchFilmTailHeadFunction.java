/*
 * First step of the ending pipeline: reads the ending URL from the API result and sends a HEAD
 * request through the caller's client, returning the okhttp Response so the next step can read its
 * headers.
 */
package download;

import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.vanilla.net.model.filmtail.FilmTailRes;

import io.reactivex.functions.Function;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class FetchFilmTailHeadFunction implements Function {
    public final OkHttpClient client;

    public FetchFilmTailHeadFunction(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public final Object apply(Object t) throws Exception {
        OkHttpClient okHttpClient = this.client;
        String filmtailUrl = ((FilmTailRes) ((BaseObjModel) t).getResult()).getFilmtail();
        // HEAD request to read the ending's headers without downloading it
        Request.Builder request = new Request.Builder();
        request.url(filmtailUrl);
        request.method("HEAD", null);
        Call check = okHttpClient.newCall(request.build());
        // execute blocks the calling thread; an IOException leaves apply and reaches the
        // subscriber's onError.
        return check.execute();
    }
}

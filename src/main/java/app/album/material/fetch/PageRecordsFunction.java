/*
 * Extracts the record list from a page response; a response whose result is null throws
 * NullPointerException, which RxJava turns into an error signal.
 */
package app.album.material.fetch;

import com.eltator.library.base.net.response.PageModel;

public final class PageRecordsFunction implements io.reactivex.functions.Function {
    public static final PageRecordsFunction instance = new PageRecordsFunction();

    @Override
    public final Object apply(Object it) {
        PageModel.Result result = ((PageModel) it).getResult();
        return result.getRecords();
    }
}

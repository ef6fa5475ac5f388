package app.template.replace;

import com.eltator.vanilla.R;
import com.eltator.vanilla.template.activity.UseTemplateReplaceActivity;

import app.core.AppUtils;
import app.log.AppLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A template zip that can't be read shows the load-error toast, as a missing URI does.
 */
public final class TemplateZipFailCallback implements Function1<String, Unit> {
    public final UseTemplateReplaceActivity activity;

    public TemplateZipFailCallback(UseTemplateReplaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(String error) {
        AppLog.infoAll("zip_uri", error);
        AppUtils.showToast(AppUtils.sAppContext, activity.getString(R.string.load_template_error));
        return Unit.INSTANCE;
    }
}

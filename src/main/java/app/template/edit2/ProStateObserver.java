/*
 * Shared stateless observer for a pro flag. It casts each emitted value to Boolean and null-checks
 * it, so a null or non-Boolean emission throws.
 */
package app.template.edit2;

import androidx.lifecycle.Observer;

import com.eltator.vanilla.template.business.model.TemplateDraft;
import com.eltator.vanilla.template.fragment.UseTemplateEditFragment;
import kotlin.jvm.internal.Intrinsics;

public final class ProStateObserver implements Observer {
    /**
     * One shared instance is enough because the observer keeps no state of its own.
     */
    public static final ProStateObserver INSTANCE = new ProStateObserver();

    @Override
    public final void onChanged(Object o) {
        Boolean bool = (Boolean) o;
        TemplateDraft sTemplateDraft = UseTemplateEditFragment.sTemplateDraft;
        Intrinsics.checkNotNullExpressionValue(bool, "isPro");
        // The pro state is read but not acted on.
        bool.booleanValue();
    }
}

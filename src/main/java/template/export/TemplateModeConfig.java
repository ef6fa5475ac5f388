/*
 * Lazily created singleton that reports whether template mode is on. The flag is read from the
 * TEMPLATE_MODE preference, which defaults to true. It also holds a static list of
 * UploadStateListener instances.
 */
package template.export;

import app.core.VideoUtils;
import app.util.store.PreferenceStore;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class TemplateModeConfig {

    public static final List<UploadStateListener> listeners = new ArrayList<>();

    public static final Companion companion = new Companion(null);
    public static TemplateModeConfig instance;

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {

        }

        /**
         * Synchronized so concurrent first calls still create a single instance.
         */
        public final synchronized TemplateModeConfig getInstance() {
            if (instance == null) {
                instance = new TemplateModeConfig(null);
            }
            TemplateModeConfig templateModeConfig = instance;
            Intrinsics.checkNotNull(templateModeConfig);
            return templateModeConfig;
        }
    }

    public TemplateModeConfig(DefaultConstructorMarker defaultConstructorMarker) {

    }


    public Boolean isTemplateMode() {

        // The preference is read on every call, so a changed value takes effect without recreating
        // the singleton.
        return PreferenceStore.getInstance(VideoUtils.context).getBooleanWithDefault("TEMPLATE_MODE", true);

    }


}

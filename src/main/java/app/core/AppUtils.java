package app.core;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import app.util.store.Flags;

/**
 * The app helpers of {@link VideoUtils} (all of them are inherited) with the few that only app
 * screens use.
 */
public class AppUtils extends VideoUtils {

    /** The application-wide ViewModel store and its factory. */
    public static final ViewModelStoreOwner applicationStoreOwner = viewModelStoreOwner;
    public static final ViewModelProvider.Factory modelFactory = viewModelFactory;

    protected AppUtils() {
    }

    public static boolean isNotEmptyText(CharSequence text) {
        return isNotEmpty(text);
    }

    public static boolean isNotBlankText(CharSequence text) {
        return isNotBlank(text);
    }

    /** The language of the app's current locale, e.g. "en" or "zh". */
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /** Hides a debug-only view in the production setting (Flags.ENABLED). */
    public static void hideIfNotDebug(View view) {
        if (Flags.ENABLED) {
            view.setVisibility(View.GONE);
        }
    }
}

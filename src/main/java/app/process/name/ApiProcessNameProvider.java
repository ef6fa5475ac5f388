/*
 * Returns the current process name through the platform API from API level 28.
 */
package app.process.name;

import android.app.Application;

import androidx.annotation.RequiresApi;


public final class ApiProcessNameProvider implements ProcessNameProvider {

    @Override
    @RequiresApi(28)
    public String getProcessName() {
        return Application.getProcessName();
    }
}

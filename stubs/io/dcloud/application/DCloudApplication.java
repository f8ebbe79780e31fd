// Stand-in for the uni-app (DCloud) runtime: the Application base class the app's MilaVoApp extends.
// The real runtime starts its JS engine here; in this stand-in the JS pages' part is done by
// io.dcloud.WebAppActivity, so nothing more is needed than a plain Application.
package io.dcloud.application;

import android.app.Application;

public class DCloudApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}

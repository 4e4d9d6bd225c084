/*
 * init keeps the application and its application context before it calls onCreate, so an override
 * of onCreate can already use both fields. The default onCreate does nothing.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

/** Base of the SDK's registered services: keeps the application they were started with. */
public abstract class BaseController {

    protected Application application;

    protected Context appContext;

    /** Starts the service (AppCore.init does, when it registers it). */
    public void init(Application application) {
        this.application = application;
        this.appContext = application.getApplicationContext();
        onCreate(application);
    }

    /** The service's own start, once the application is kept. */
    public void onCreate(Application application) {
    }
}

package unnamed;

import android.app.Application;
import android.content.Context;

/** Base of the SDK's registered services: keeps the application they were started with. */
public abstract class BaseController {

    protected Application application;

    protected Context appContext;

    public void init(Application application) {
        this.application = application;
        this.appContext = application.getApplicationContext();
    }

    /** Starts the service with the application (as {@link #init}). */
    public void onCreate(Application application) {
        init(application);
    }
}

package unnamed;

/** The user's session as the SDK sees it. */
public class SessionState {

    /** A guest: no user is signed in to the host app's account. */
    public static boolean isGuest() {
        AppConfig config = ServiceLocator.get(AppConfig.class);
        return config == null || !config.isLoggedIn();
    }
}

package unnamed;

/**
 * The record of one ad request or loaded ad as the SDK reports it; {@link #isGuest} says
 * whether the user's session is a guest's.
 */
public class SessionState {

    protected String content;

    protected String description;

    /** The loaded ad's text. */
    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    /** A guest: no user is signed in to the host app's account. */
    public static boolean isGuest() {
        AppConfig config = ServiceLocator.get(AppConfig.class);
        return config == null || !config.isLoggedIn();
    }
}

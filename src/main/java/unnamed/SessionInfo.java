/*
 * Holds the state of one session as a Lombok data bean, with generated getters, setters, equals
 * and hashCode. It also offers a shallow copy and a nested Token that counts its own uses.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

import lombok.Data;

/**
 * Lombok generates accessors for every field below, and equals and hashCode compare all of them,
 * so two sessions that differ only in userId are unequal.
 */
@Data
public class SessionInfo {
    private Account account;
    private int level;
    private String sessionId;
    private String deviceId;
    /**
     * Credentials may be null; copy passes the value through unchanged, null included.
     */
    @Nullable
    private AdListener3 credentials;
    private Context context;
    private AdContainer profile;
    private String displayName;
    private int versionCode;
    private String avatarUrl;
    private boolean loggedIn;
    private String userName;
    private int userId;
    private boolean active;
    private int score;
    private Token token;
    private String secondaryId;

    // Copies every field except userId.
    public SessionInfo copy() {
        // The copy is shallow: Token, Context, profile and the other objects are shared by
        // reference, so markUsed on the copy's token also counts for the original.
        SessionInfo sessionInfo = new SessionInfo();
        sessionInfo.setCredentials(this.credentials);
        sessionInfo.setAccount(this.account);
        sessionInfo.setSessionId(this.sessionId);
        sessionInfo.setDeviceId(this.deviceId);
        sessionInfo.setDisplayName(this.displayName);
        sessionInfo.setLevel(this.level);
        sessionInfo.setVersionCode(this.versionCode);
        sessionInfo.setToken(this.token);
        sessionInfo.setLoggedIn(this.loggedIn);
        sessionInfo.setContext(this.context);
        sessionInfo.setAvatarUrl(this.avatarUrl);
        sessionInfo.setProfile(this.profile);
        sessionInfo.setActive(this.active);
        sessionInfo.setScore(this.score);
        sessionInfo.setUserName(this.userName);
        sessionInfo.setSecondaryId(this.secondaryId);
        return sessionInfo;
    }

    @Override
    public String toString() {
        // Joins each field's value between pieces returned by StringDecoder; secondaryId is not
        // part of this text.
        return StringDecoder.decode("")
                + getAccount() + StringDecoder.decode("")
                + getLevel() + StringDecoder.decode("")
                + getSessionId() + StringDecoder.decode("")
                + getDeviceId() + StringDecoder.decode("")
                + getCredentials() + StringDecoder.decode("")
                + getContext() + StringDecoder.decode("")
                + getProfile() + StringDecoder.decode("")
                + getDisplayName() + StringDecoder.decode("")
                + getVersionCode() + StringDecoder.decode("") + getAvatarUrl()
                + StringDecoder.decode("") + isLoggedIn()
                + StringDecoder.decode("") + getUserName()
                + StringDecoder.decode("") + getUserId()
                + StringDecoder.decode("") + isActive()
                + StringDecoder.decode("") + getScore()
                + StringDecoder.decode("") + getToken()
                + StringDecoder.decode("");
    }

    @Data
    public static class Token {
        private volatile int useCount = 0;
        private int version;
        private AdContext session;
        private long expiry;

        /**
         * Declaring this setter private stops Lombok from generating a public one, so outside code
         * changes useCount only through markUsed.
         */
        private void setUseCount(int useCount) {
            this.useCount = useCount;
        }

        /**
         * The volatile field makes reads visible across threads, but ++ is a separate read and
         * write; synchronized keeps two concurrent calls from losing an increment, for example 0
         * ending at 1 instead of 2.
         */
        public synchronized void markUsed() {
            ++this.useCount;
        }

        @Override
        public String toString() {
            return StringDecoder.decode("")
                    + getUseCount()
                    + StringDecoder.decode("") + getVersion()
                    + StringDecoder.decode("") + getSession()
                    + StringDecoder.decode("") + getExpiry()
                    + StringDecoder.decode("");
        }
    }
}

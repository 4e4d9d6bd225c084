/*
 * A plain mutable holder; userId stays null until setUserId is called.
 */
package unnamed;

/** A bound Alipay account: its user id. */
public class AuthResult {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

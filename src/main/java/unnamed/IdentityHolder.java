/*
 * Declares access to a uid, typed as Object, and to a Settings2 instance.
 */
package unnamed;

public interface IdentityHolder {
    Object getUid();

    Settings2 getSettings();
}

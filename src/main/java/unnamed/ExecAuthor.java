/*
 * Declares what authored content exposes: an id, VIP features as an int, and an author photo bean.
 */
package unnamed;

import com.dalritro.pipi.wallpaper.home.bean.AuthorBean;

/**
 * Content that has an author and a VIP flag (wallpapers, themes, widgets). Declared here as a Java
 * interface so that implementers override the getters and callers read them either as
 * {@code bean.execId} or as {@code bean.getExecId()}; ExecAuthor.kt, the same interface with
 * Kotlin properties, stays out of the build.
 */
public interface ExecAuthor {
    /**
     * Implementers without an author photo need not override this, so callers must expect null.
     */
    default AuthorBean getExecAuthorPhoto() {
        return null;
    }

    String getExecId();

    int getExecVipFeatures();
}

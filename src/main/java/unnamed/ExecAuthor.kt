/*
 * Contract for an id and a VIP feature value; the author photo defaults to null.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.AuthorBean

interface ExecAuthor {
    val execAuthorPhoto: AuthorBean?
        get() = null

    val execId: String

    val execVipFeatures: Int
}

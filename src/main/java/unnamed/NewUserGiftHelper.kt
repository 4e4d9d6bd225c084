/*
 * Forwards each gift-related call straight to NewUserGiftManage and holds no state of its own.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage

object NewUserGiftHelper {
    fun attachRecyclerView(view: RecyclerView) {
        NewUserGiftManage.attachScrollListener(view)
    }

    /**
     * Same call as attachRecyclerView under a shorter name.
     */
    fun attach(view: RecyclerView) = attachRecyclerView(view)

    fun showGiftPopup() {
        NewUserGiftManage.dismissDialog()
    }

    fun hideGiftPopup() {
        NewUserGiftManage.tryShowDialog()
    }

    /**
     * Passes the given view to NewUserGiftManage.showFloatView.
     */
    fun attachGiftView(view: View) {
        NewUserGiftManage.showFloatView(view)
    }

    fun clickGift() {
        NewUserGiftManage.reset()
    }
}

/*
 * Fills a list cell's debug overlay from a bean. In debug mode, each debug TextView shows a
 * decoded label followed by one bean field, and the overlay root is tinted with one of two decoded
 * colors chosen by page parity. Outside debug mode, the whole overlay is hidden.
 */
package unnamed

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

object DebugInfoBinder {
    fun bindDebugInfo(cellView: View, bean: BaseBean) {
        if (AnalyticsConfig.isDebugMode()) {
            cellView.findViewById<TextView>(R.id.tvDebugPage).text =
                StringDecoder.decode("") + bean.pageNo
            cellView.findViewById<TextView>(R.id.tvDebugExposure).text =
                StringDecoder.decode("") + bean.wallpaperExposure
            cellView.findViewById<TextView>(R.id.tvDebugIntention).text =
                StringDecoder.decode("") + bean.wallpaperIntentionPercent

            cellView.findViewById<TextView>(R.id.tv1Tag).text =
                StringDecoder.decode("") + bean.primaryLabel

            cellView.findViewById<TextView>(R.id.tv2Tag).text =
                StringDecoder.decode("") + bean.secondaryLabel
            cellView.findViewById<TextView>(R.id.tv3).text =
                StringDecoder.decode("") + bean.totalWpShowCntStd

            cellView.findViewById<TextView>(R.id.tv4).text =
                StringDecoder.decode("") + bean.totalSetWpInteRate

            // Parity picks the tint: page 4 gives 0 and takes the first color, page 3 gives 1 and
            // takes the second, and a negative odd page gives -1, so it also takes the second.
            val isEvenPage = bean.pageNo % 2 == 0
            if (isEvenPage) {
                cellView.findViewById<LinearLayout>(R.id.llDebugRoot)
                    .setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
            } else {
                cellView.findViewById<LinearLayout>(R.id.llDebugRoot)
                    .setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
            }
        } else {
            // Hiding the root hides every debug field together, so none of them is filled in this
            // case.
            cellView.findViewById<LinearLayout>(R.id.llDebugRoot).visibility = View.GONE
        }
    }
}

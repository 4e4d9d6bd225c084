// Stands in for the Kotlin Android Extensions plugin's generated properties of layout item_dialog_vip_product_list_type1.
package kotlinx.android.synthetic.main.item_dialog_vip_product_list_type1.view

import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

val View.vRoot: View get() = findViewById(R.id.vRoot)
val View.tvVipProductHint: TextView get() = findViewById(R.id.tvVipProductHint)
val View.tvVipListItemTime: TextView get() = findViewById(R.id.tvVipListItemTime)
val View.tvVipListItemPrice: TextView get() = findViewById(R.id.tvVipListItemPrice)
val View.tvRealPrice: TextView get() = findViewById(R.id.tvRealPrice)
val View.tvDoc: TextView get() = findViewById(R.id.tvDoc)
// The open-VIP dialog that binds this item reads its own list box through the same import.
val View.smartDragLayout: View get() = findViewById(R.id.smartDragLayout)

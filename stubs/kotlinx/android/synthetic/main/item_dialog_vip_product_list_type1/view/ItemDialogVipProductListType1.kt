// Stands in for the Kotlin Android Extensions plugin's generated properties of layout item_dialog_vip_product_list_type1.
package kotlinx.android.synthetic.main.item_dialog_vip_product_list_type1.view

import android.view.View
import com.dalritro.pipi.wallpaper.R

val View.smartDragLayout: View get() = findViewById(R.id.smartDragLayout)

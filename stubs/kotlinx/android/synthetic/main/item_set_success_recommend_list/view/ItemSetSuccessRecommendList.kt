// Stands in for the Kotlin Android Extensions plugin's generated properties of layout item_set_success_recommend_list.
package kotlinx.android.synthetic.main.item_set_success_recommend_list.view

import android.view.View
import com.dalritro.pipi.wallpaper.R



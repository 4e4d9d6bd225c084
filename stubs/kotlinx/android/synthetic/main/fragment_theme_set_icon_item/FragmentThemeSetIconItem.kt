// Stands in for the Kotlin Android Extensions plugin's generated properties of layout fragment_theme_set_icon_item.
package kotlinx.android.synthetic.main.fragment_theme_set_icon_item

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R

/**
 * requireView() throws IllegalStateException when the fragment has no view, whereas the plugin's
 * lookup gives null.
 */
val Fragment.gpAllSelect: Group get() = requireView().findViewById(R.id.gpAllSelect)
val Fragment.rcvList: RecyclerView get() = requireView().findViewById(R.id.rcvList)
val Fragment.tvAllSelectImage: ImageView get() = requireView().findViewById(R.id.tvAllSelectImage)
val Fragment.tvGuide: TextView get() = requireView().findViewById(R.id.tvGuide)
val Fragment.tvInstallIcon: TextView get() = requireView().findViewById(R.id.tvInstallIcon)

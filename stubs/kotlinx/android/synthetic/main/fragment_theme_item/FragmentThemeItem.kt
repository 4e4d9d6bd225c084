// Stands in for the Kotlin Android Extensions plugin's generated properties of layout fragment_theme_item.
package kotlinx.android.synthetic.main.fragment_theme_item

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Fragment.srlTheme: SmartRefreshLayout get() = requireView().findViewById(R.id.srlTheme)
val Fragment.rcvThemeList: RecyclerView get() = requireView().findViewById(R.id.rcvThemeList)

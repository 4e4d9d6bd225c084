// Stands in for the Kotlin Android Extensions plugin's generated properties of layout fragment_has_set_wallpaper.
package kotlinx.android.synthetic.main.fragment_has_set_wallpaper

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * requireView() throws IllegalStateException when the fragment has no view, whereas the plugin's
 * lookup gives null.
 */
val Fragment.srlWallPaperList: SmartRefreshLayout get() = requireView().findViewById(R.id.srlWallPaperList)
val Fragment.rcvWallpaperListFrag: RecyclerView get() = requireView().findViewById(R.id.rcvWallpaperListFrag)

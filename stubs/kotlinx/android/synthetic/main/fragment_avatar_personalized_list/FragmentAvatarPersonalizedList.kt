// Stands in for the Kotlin Android Extensions plugin's generated properties of layout fragment_avatar_personalized_list.
package kotlinx.android.synthetic.main.fragment_avatar_personalized_list

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dalritro.pipi.wallpaper.R

/**
 * requireView() throws IllegalStateException when the fragment has no view, whereas the plugin's
 * lookup gives null.
 */
val Fragment.srlAvatar: SmartRefreshLayout get() = requireView().findViewById(R.id.srlAvatar)
val Fragment.rvAvatar: RecyclerView get() = requireView().findViewById(R.id.rvAvatar)

// Stands in for the Kotlin Android Extensions plugin's generated properties of layout fragment_item_4_mine_has_set.
package kotlinx.android.synthetic.main.fragment_item_4_mine_has_set

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R

/**
 * requireView() throws IllegalStateException when the fragment has no view, whereas the plugin's
 * lookup gives null.
 */
val Fragment.rcvList: RecyclerView get() = requireView().findViewById(R.id.rcvList)

// Stands in for the Kotlin Android Extensions plugin's generated properties of layout fragment_set_success_recommend_item.
package kotlinx.android.synthetic.main.fragment_set_success_recommend_item

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R

/**
 * requireView() throws IllegalStateException when the fragment has no view, whereas the plugin's
 * lookup gives null.
 */
val Fragment.loading: View get() = requireView().findViewById(R.id.loading)
val Fragment.rcvList: RecyclerView get() = requireView().findViewById(R.id.rcvList)

// Stands in for the Kotlin Android Extensions plugin's generated properties of layout dialog_text_lock_select_app.
package kotlinx.android.synthetic.main.dialog_text_lock_select_app.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R

val View.appListRecyclerView: RecyclerView get() = findViewById(R.id.appListRecyclerView)
val View.clProgress: ConstraintLayout get() = findViewById(R.id.clProgress)
val View.close: ImageView get() = findViewById(R.id.close)
val View.confirm: TextView get() = findViewById(R.id.confirm)

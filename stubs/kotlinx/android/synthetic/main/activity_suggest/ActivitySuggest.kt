// Stands in for the Kotlin Android Extensions plugin's generated properties of layout activity_suggest.
package kotlinx.android.synthetic.main.activity_suggest

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

/**
 * Each read calls findViewById again, whereas the plugin caches views it finds for a Kotlin
 * Activity.
 */
val Activity.edtSuggestInput: EditText get() = findViewById(R.id.edtSuggestInput)
val Activity.tvSuggestNum: TextView get() = findViewById(R.id.tvSuggestNum)
val Activity.tvSuggestSubmit: TextView get() = findViewById(R.id.tvSuggestSubmit)

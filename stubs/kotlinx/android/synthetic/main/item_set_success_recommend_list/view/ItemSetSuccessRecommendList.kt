// Stands in for the Kotlin Android Extensions plugin's generated properties of layout item_set_success_recommend_list.
package kotlinx.android.synthetic.main.item_set_success_recommend_list.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

val View.imgPreView: ImageView get() = findViewById(R.id.imgPreView)
val View.imgPlay: ImageView get() = findViewById(R.id.imgPlay)
val View.imgWechat: ImageView get() = findViewById(R.id.imgWechat)
val View.imgTextLock: ImageView get() = findViewById(R.id.imgTextLock)
val View.tvSet: TextView get() = findViewById(R.id.tvSet)

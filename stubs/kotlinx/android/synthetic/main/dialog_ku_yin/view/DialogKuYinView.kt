// Stands in for the Kotlin Android Extensions plugin's generated properties of layout dialog_ku_yin.
package kotlinx.android.synthetic.main.dialog_ku_yin.view

import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.ky.KuYinWebView

val View.kyWb: KuYinWebView<*> get() = findViewById(R.id.kyWb)

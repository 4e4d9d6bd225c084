// Stands in for the Kotlin Android Extensions plugin's generated properties of layout dialog_single_pay_confirm.
package kotlinx.android.synthetic.main.dialog_single_pay_confirm.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

/**
 * When the id is missing, these getters throw NullPointerException, where the plugin's property
 * gives null.
 */
val View.imgClose: ImageView get() = findViewById(R.id.imgClose)
val View.imgPayIcon: ImageView get() = findViewById(R.id.imgPayIcon)
val View.llPay: LinearLayout get() = findViewById(R.id.llPay)
val View.tvAgreementInfo: TextView get() = findViewById(R.id.tvAgreementInfo)
val View.tvPayInfo: TextView get() = findViewById(R.id.tvPayInfo)
val View.tvPrice: TextView get() = findViewById(R.id.tvPrice)

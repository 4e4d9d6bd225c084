// Stands in for the Kotlin Android Extensions plugin's generated properties of layout activity_pet.
package kotlinx.android.synthetic.main.activity_pet

import android.app.Activity
import android.widget.CheckBox
import com.airbnb.lottie.LottieAnimationView
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R

/**
 * Each read calls findViewById again, while the plugin caches the view per activity.
 */
val Activity.cbPetSwitch: CheckBox get() = findViewById(R.id.cbPetSwitch)
val Activity.clNoPetHint: ConstraintLayout get() = findViewById(R.id.clNoPetHint)
val Activity.imgClose: ImageView get() = findViewById(R.id.imgClose)
val Activity.imgDoublePet1: LottieAnimationView get() = findViewById(R.id.imgDoublePet1)
val Activity.imgDoublePet2: LottieAnimationView get() = findViewById(R.id.imgDoublePet2)
val Activity.imgOpenPet: ImageView get() = findViewById(R.id.imgOpenPet)
val Activity.imgSinglePet: LottieAnimationView get() = findViewById(R.id.imgSinglePet)
val Activity.petList: RecyclerView get() = findViewById(R.id.petList)

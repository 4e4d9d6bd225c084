package unnamed

import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie

/** 能被 [PetAnimHelper] 带着走动的宠物视图 (桌面悬浮窗) */
interface PetView1 {
    val petWidth: Int
    val petHeight: Int
    val curX: Int
    val curY: Int
    val borderWidth: Int
    val borderHeight: Int
    val lottieView: LottieAnimationView

    fun getAnimationPath(lottie: PetAnimLottie): String

    fun setPosition(x: Int, y: Int)
}

package unnamed

import com.dalritro.pipi.wallpaper.pet.PetAnimLottie

/** 页面内的宠物视图: 动画文件与移动用自己的名字 */
interface PetView2 : PetView1 {
    fun getLottieTag(lottieId: PetAnimLottie): String

    fun moveTo(x: Int, y: Int)

    override fun getAnimationPath(lottie: PetAnimLottie): String = getLottieTag(lottie)

    override fun setPosition(x: Int, y: Int) = moveTo(x, y)
}

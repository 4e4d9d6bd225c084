package unnamed

import com.dalritro.pipi.wallpaper.pet.PetBean

/** "我的宠物"页 */
interface PetView : BaseCallback {
    fun showPets(viewDatas: ArrayList<PetBean>)

    fun showNoNet(code: Int)
}

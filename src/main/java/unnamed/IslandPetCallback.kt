/*
 * Receives the island pet list; only onPetListLoaded must be implemented, onPetList forwards to
 * it, and the others do nothing by default.
 */
package unnamed

import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean

/** 灵动岛宠物列表请求的回调 */
interface IslandPetCallback {
    fun onPetListLoaded(data: ArrayList<IslandPetBean>)

    fun onPetList(data: ArrayList<IslandPetBean>) = onPetListLoaded(data)

    fun onError() {}

    fun onStatus(processType: Int) {}
}

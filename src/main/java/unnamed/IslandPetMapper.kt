/*
 * Returns the pet whose petId equals the code, or IslandPetEnum.Null; fromValue does the same
 * lookup.
 */
package unnamed

import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum

/** 组件编码 / 保存的选中值 -> 灵动岛宠物 */
object IslandPetMapper {
    fun map(code: String?): IslandPetEnum =
        IslandPetEnum.values().firstOrNull { it != IslandPetEnum.Null && it.petId == code } ?: IslandPetEnum.Null

    fun fromValue(value: String?): IslandPetEnum = map(value)
}

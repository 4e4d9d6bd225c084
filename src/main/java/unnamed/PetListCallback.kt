/*
 * BaseCallback extension that receives loaded pets as an ArrayList.
 */
package unnamed

import com.dalritro.pipi.wallpaper.pet.PetBean

import java.util.ArrayList

interface PetListCallback : BaseCallback {
    fun onPetsLoaded(pets: ArrayList<PetBean>)
}

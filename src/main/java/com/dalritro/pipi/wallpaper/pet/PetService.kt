/*
 * A bound service whose binder keeps a list of floating pet views built from PetBean data and lets
 * clients show, hide, add, remove or swap them, and open a dialog for one pet. removePet and
 * addPet save the resulting list through PetManager.savePets and post a PetRefreshEvent on
 * EventBus; addPet also posts PetAddEvent. addPet loads the pet through PetLoader and changes the
 * list only in the success callback. A new binder is made on every onBind, so the list lives in
 * the binder and not in the service.
 */
package com.dalritro.pipi.wallpaper.pet

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.view.WindowManager
import com.blankj.utilcode.util.ToastUtils
import java.util.Collections
import org.greenrobot.eventbus.EventBus
import unnamed.PetAddEvent
import unnamed.PetLoader
import unnamed.PetManager
import unnamed.PetRefreshEvent
import unnamed.PayCallback2
import unnamed.StringDecoder

class PetService : Service() {

    /**
     * Holds the binder from the latest onBind so onDestroy can reach it; it stays null until a
     * client binds.
     */
    private var binder: PetBinder? = null

    override fun onBind(intent: Intent): IBinder? {
        binder = PetBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        binder?.release()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    inner class PetBinder : Binder() {

        /**
         * getPetViews returns this same list instance, so callers see later changes; single add,
         * remove and clear calls are synchronized.
         */
        private var pets = Collections.synchronizedList(ArrayList<PetView4Float>())
        var dialog: PetDialog? = null

        fun getPetViews(): List<PetView4Float> {
            return pets
        }

        /**
         * Replaces the list with one new view per bean, in order. Old views are dropped without
         * hide, and nothing is saved or posted.
         */
        fun initPets(list: ArrayList<PetBean>) {
            pets.clear()
            for (bean in list) {
                pets.add(PetView4Float(this@PetService, bean))
            }
        }

        fun hideAll() {
            pets.forEach {
                it.hide()
            }
        }

        fun startAll() {
            pets.forEach {
                it.show()
            }
        }

        /**
         * Every view whose id matches is hidden, but only the last match is removed. With no match
         * the list is unchanged, yet it is still saved and a refresh is posted.
         */
        fun removePet(pet: PetBean) {
            var currentPet: PetView4Float? = null
            pets.forEach {
                if (it.petBean.id == pet.id) {
                    it.hide()
                    currentPet = it
                }
            }
            currentPet?.let {
                pets.remove(it)
            }
            PetManager.savePets(pets)
            EventBus.getDefault().post(PetRefreshEvent())
        }

        /**
         * The view is made from the pet argument, not the callback's petBean. On failure only a
         * short toast appears and the list is untouched.
         */
        fun addPet(pet: PetBean) {
            startAll()
            PetLoader(pet, object : PayCallback2<PetBean, PetBean> {
                override fun onSuccess(petBean: PetBean) {
                    pets.add(PetView4Float(this@PetService, pet).show())
                    PetManager.savePets(pets)
                    EventBus.getDefault().post(PetAddEvent())
                    EventBus.getDefault().post(PetRefreshEvent())
                }

                override fun onFailure(petBean: PetBean) {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            }).load()
        }

        /**
         * Removal takes effect at once, while the new view appears only after loading succeeds. A
         * failed load leaves just the removal.
         */
        fun replacePet(petToRemove: PetBean, petToAdd: PetBean) {
            removePet(petToRemove)
            startAll()
            addPet(petToAdd)
        }

        fun dismissDialog() {
            dialog?.dismiss()
        }

        /**
         * Creates one PetDialog on first use and reuses it for every later pet.
         */
        fun showDialog(pet: PetBean) {
            if (dialog == null) {
                dialog = PetDialog(this@PetService)
            }
            dialog?.show(pet)
        }

        private val winManager by lazy { getSystemService(StringDecoder.decode("")) as WindowManager }

        fun release() {

        }

    }
}

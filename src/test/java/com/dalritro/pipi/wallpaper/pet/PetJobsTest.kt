/*
 * Covers the pet pages against StandInServer: the list page, a detail page whose ad dialog hands a
 * pet to PetService, and the my-pets page replacing one pet. bindPetService wires Robolectric so
 * that PetManager.init binds to a real PetService binder, and allows overlays. downloadedPet marks
 * a pet as downloaded by making its cache directory. The shared pet state is read back both from
 * the binder and from PetManager.petViews.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.SupportAuthorDialog
import com.google.gson.JsonSyntaxException
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import standin.StandInServer
import unnamed.PetManager
import standin.waitFor

@RunWith(RobolectricTestRunner::class)
class PetJobsTest {
    @After fun stop() = StandInServer.stop()

    /**
     * The binder registered for PetService's component is what bindService hands back, so
     * PetManager's connection gets this same object; idling afterwards delivers the connection
     * callback.
     */
    private fun bindPetService(): PetService.PetBinder {
        val app = RuntimeEnvironment.getApplication()
        val binder = Robolectric.buildService(PetService::class.java).create().get().onBind(Intent()) as PetService.PetBinder
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PetService::class.java), binder)
        PetManager.init(app)
        // Permitting overlays lets the pet flows add pets without asking for that permission.
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(Looper.getMainLooper()).idle()
        return binder
    }

    // its animations already downloaded
    private fun downloadedPet(id: Int) = PetBean().apply { this.id = id }.also { File(PetManager.getPetCacheDir(it)).mkdirs() }

    @Test
    fun thePetListComesFromTheServerAndAPetOpensItsDetail() {
        StandInServer.start()
        val act = Robolectric.buildActivity(PetAct::class.java).setup().get()
        val list = act.findViewById<RecyclerView>(R.id.petList)
        val adapter = list.adapter as PetListAdapter
        waitFor { adapter.data.isNotEmpty() }
        assertEquals(listOf("Pet 1", "Pet 2", "Pet 3"), adapter.data.map { it.wallpaperName })

        // These are raw ints used as MeasureSpecs: 1080 has no mode bits set, so it reads as
        // UNSPECIFIED with size 1080, and likewise for 1920.
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(PetDetailAct::class.java.name, shadowOf(act).nextStartedActivity.component?.className)
        // Position 1 in the server's list is expected to be the pet with id 82, which is stored
        // for the detail page before it starts.
        assertEquals(82, PetDetailAct.getCurrentBean()?.id)
    }

    // The app starts no PetManager.init (nothing calls it), so the test binds the pet service itself.
    // The pet's window can't be added (the window manager is asked for by a hidden name: null), so
    // the job stops at the pet the service now keeps. Its saved list goes under the hidden key "",
    // where the next step (the added-pet report) reads the user's info as an object: only that
    // JsonSyntaxException is let pass.
    @Test
    fun openingAPetAfterItsAdGivesItToThePetService() {
        val binder = bindPetService()
        val pet = downloadedPet(81)
        // Set before the activity is built, so the detail page reads this pet when it is created.
        PetDetailAct.setCurrentPet(pet)

        val act = Robolectric.buildActivity(PetDetailAct::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        act.findViewById<View>(R.id.tvOpenPet).performClick()
        val decor = act.window.decorView as ViewGroup
        // single() fails unless exactly one SupportAuthorDialog was added to the decor view.
        val dialog = (0 until decor.childCount).map { decor.getChildAt(it) }.single { it is SupportAuthorDialog }
        dialog.findViewById<View>(R.id.llPlayAd).performClick()
        runCatching { waitFor { binder.getPetViews().isNotEmpty() } }
            .exceptionOrNull()?.let { if (it !is JsonSyntaxException) throw it }

        assertEquals(listOf(81), binder.getPetViews().map { it.petBean.id })
        // Both views of the pet list must agree, which shows that PetManager sees the same pets
        // the service keeps.
        assertEquals(listOf(81), PetManager.petViews.map { it.petBean.id })
    }

    @Test
    fun myPetsListsTheDesktopPetAndANewPetCanReplaceIt() {
        val binder = bindPetService()
        // Seeds the service with pet 81, so MyPetAct's list starts with that pet.
        binder.initPets(arrayListOf(downloadedPet(81)))
        val act = Robolectric.buildActivity(MyPetAct::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(81), act.adapter.data.map { it.id })

        // A pet is already placed, so the request is expected to show AddPet4SingleDialog rather
        // than adding a second pet.
        PetManager.requestAddPet(act, downloadedPet(82))
        val decor = act.window.decorView as ViewGroup
        val dialog = (0 until decor.childCount).map { decor.getChildAt(it) }.single { it is AddPet4SingleDialog }
        dialog.findViewById<View>(R.id.clReplacePet).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Replacing leaves only 82, so the old pet is removed rather than kept beside the new one.
        assertEquals(listOf(82), binder.getPetViews().map { it.petBean.id })
    }
}

/*
 * Clears storage and wires up the pet service before the real start runs, then drops the service
 * starts that start made. This order lets super.onCreate see an empty install and a service it can
 * bind.
 */
package com.dalritro.pipi.wallpaper

import android.content.ComponentName
import android.content.Intent
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.pet.PetService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import unnamed.AppStorage

/**
 * The program's application as every test starts it (robolectric.properties): each test is a fresh
 * install, so the preferences that utilcodex's SPUtils keeps across Robolectric's tests (the default
 * file and AppStorage's) are emptied
 * before the start. (The app keeps its settings under hidden keys, which are all "" here: values of
 * one test would be read as another type by the next test's start.) The start binds the pet
 * service: the host connects it as a device would.
 */
class TestMainApplication : MainApplication() {
    override fun onCreate() {
        SPUtils.getInstance().clear()
        AppStorage.getPrefs().clear()
        // The service is created and bound once here, and its binder is handed back for every bind
        // request naming that component.
        val pets = Robolectric.buildService(PetService::class.java).create().get().onBind(Intent())
        shadowOf(this).setComponentNameAndServiceForBindService(ComponentName(this, PetService::class.java), pets)
        super.onCreate()
        shadowOf(this).clearStartedServices() // each test sees the services its own steps start
    }
}

/*
 * Creates androidx.startup's InitializationProvider as the app process would, then asks the shared
 * AppInitializer whether both ad-SDK initializer classes were run eagerly from the manifest
 * metadata.
 */
package com.talratra.guang.adsource

import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import com.talratra.guang.adsource.gdtsource.GdtSdkInitializer
import com.talratra.guang.adsource.kuaishousource.KuaishouSdkInitializer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdSdkInitializerTest {

    // The app's start-up provider (manifest) runs both ad-SDK initializers. (What they register is
    // filed under a hidden name, which ConfigAdapterManager.registerConfig passes over as empty.)
    @Test
    fun theStartUpProviderRunsBothAdSdkInitializers() {
        // Creating the provider is what triggers AppInitializer's eager pass over the initializers
        // listed in the manifest.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.dalritro.pipi.wallpaper.androidx-startup")
        // getInstance returns the process-wide instance the provider just used, so its record of
        // eager runs is visible here.
        val initializer = AppInitializer.getInstance(RuntimeEnvironment.getApplication())
        assertTrue(initializer.isEagerlyInitialized(GdtSdkInitializer::class.java))
        assertTrue(initializer.isEagerlyInitialized(KuaishouSdkInitializer::class.java))
    }
}
